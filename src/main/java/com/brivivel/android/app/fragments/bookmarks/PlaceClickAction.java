/*
 * Click callback that binds a FavoritesFragment and a Feature; each Place it receives goes to
 * onPlaceClick along with that feature, so callers supply only the clicked place.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Place;

import rx.functions.Action1;

final class PlaceClickAction implements Action1<Place> {

    private final FavoritesFragment fragment;
    private final Feature feature;

    private PlaceClickAction(FavoritesFragment fragment, Feature feature) {
        this.fragment = fragment;
        this.feature = feature;
    }

    public static Action1 create(FavoritesFragment fragment, Feature feature) {
        return new PlaceClickAction(fragment, feature);
    }

    @Override
    public void call(Place place) {
        fragment.onPlaceClick(feature, place);
    }
}
