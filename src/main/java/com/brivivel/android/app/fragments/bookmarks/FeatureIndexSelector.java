/*
 * Maps an Integer index to FavoritesNotesPagerFragment.buildFeatureGroup, pairing it with a
 * Feature and a BookmarkableFeature fixed at creation.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;

import rx.functions.Func1;

final class FeatureIndexSelector implements Func1<Integer, Object> {

    private final Feature feature;
    private final BookmarkableFeature bookmarkable;

    private FeatureIndexSelector(Feature feature, BookmarkableFeature bookmarkable) {
        this.feature = feature;
        this.bookmarkable = bookmarkable;
    }

    public static Func1 create(Feature feature, BookmarkableFeature bookmarkable) {
        return new FeatureIndexSelector(feature, bookmarkable);
    }

    @Override
    public Object call(Integer index) {
        // Only the index varies between calls; the feature and bookmarkable pair stays the same
        // for every emission.
        return FavoritesNotesPagerFragment.buildFeatureGroup(feature, bookmarkable, index);
    }
}
