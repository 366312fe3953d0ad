/*
 * Maps a set of bookmarked ids to FavoritesNotesPagerFragment.selectedFeatureGroups, together with
 * four values fixed at creation: the feature list, a boolean, a Feature and a BookmarkableFeature.
 * Only the id set changes from call to call.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.List;
import java.util.Set;

import rx.functions.Func1;

final class FeatureSetSelector implements Func1<Set, Object> {

    private final List features;
    private final boolean flag;
    private final Feature feature;
    private final BookmarkableFeature bookmarkable;

    private FeatureSetSelector(List features, boolean flag, Feature feature, BookmarkableFeature bookmarkable) {
        this.features = features;
        this.flag = flag;
        this.feature = feature;
        this.bookmarkable = bookmarkable;
    }

    public static Func1 create(List features, boolean flag, Feature feature, BookmarkableFeature bookmarkable) {
        return new FeatureSetSelector(features, flag, feature, bookmarkable);
    }

    @Override
    public Object call(Set bookmarkedIds) {
        // The incoming set is passed last, after the four stored values in field order.
        return FavoritesNotesPagerFragment.selectedFeatureGroups(features, flag, feature, bookmarkable, bookmarkedIds);
    }
}
