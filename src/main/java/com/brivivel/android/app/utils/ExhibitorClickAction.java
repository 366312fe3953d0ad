/*
 * Turns a click on an exhibitor row into a call to SearchEngine.onExhibitorClicked, carrying the
 * ExhibitorsFeature bound at creation; createExhibitorsAdapter installs it as the
 * ExhibitorsAdapter's item click listener.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;

final class ExhibitorClickAction implements rx.functions.Action1 {
    private final SearchEngine searchEngine;
    private final ExhibitorsFeature feature;

    private ExhibitorClickAction(
            SearchEngine searchEngine,
            ExhibitorsFeature feature) {
        this.searchEngine = searchEngine;
        this.feature = feature;
    }

    public static rx.functions.Action1 create(SearchEngine searchEngine, ExhibitorsFeature feature) {
        return new ExhibitorClickAction(searchEngine, feature);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 argument is cast to Exhibitor, so an argument of any other type throws
        // ClassCastException before the engine is reached.
        searchEngine.onExhibitorClicked(feature, (Exhibitor) o);
    }
}
