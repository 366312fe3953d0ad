/*
 * Turns a click on a place row into a call to SearchEngine.onPlaceClicked, carrying the MapFeature
 * bound at creation; createPlacesAdapter installs it as the PlacesAdapter's item click listener.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;

final class PlaceClickAction implements rx.functions.Action1 {
    private final SearchEngine searchEngine;
    private final MapFeature feature;

    private PlaceClickAction(
            SearchEngine searchEngine,
            MapFeature feature) {
        this.searchEngine = searchEngine;
        this.feature = feature;
    }

    public static rx.functions.Action1 create(SearchEngine searchEngine, MapFeature feature) {
        return new PlaceClickAction(searchEngine, feature);
    }

    @Override
    public void call(Object o) {
        // The raw argument is cast to Place, so an argument of any other type throws
        // ClassCastException.
        searchEngine.onPlaceClicked(feature, (Place) o);
    }
}
