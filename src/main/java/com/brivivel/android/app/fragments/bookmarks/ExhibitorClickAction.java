/*
 * Click callback that binds a FavoritesFragment and a Feature; each Exhibitor it receives is
 * forwarded to onExhibitorClick together with that feature, so the handler gets the feature
 * without the caller passing it.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Exhibitor;

import rx.functions.Action1;

final class ExhibitorClickAction implements Action1<Exhibitor> {

    private final FavoritesFragment fragment;
    private final Feature feature;

    private ExhibitorClickAction(FavoritesFragment fragment, Feature feature) {
        this.fragment = fragment;
        this.feature = feature;
    }

    public static Action1 create(FavoritesFragment fragment, Feature feature) {
        return new ExhibitorClickAction(fragment, feature);
    }

    @Override
    public void call(Exhibitor exhibitor) {
        fragment.onExhibitorClick(feature, exhibitor);
    }
}
