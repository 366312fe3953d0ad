/*
 * Maps each FeatureBriefcaseGroup to FavoritesFragment.filterByGroup applied to the source
 * Observable captured at creation; the same source is reused for every group, and only the group
 * changes between calls.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;

import rx.Observable;
import rx.functions.Func1;

final class BriefcaseGroupFeatureMapper implements Func1<FeatureBriefcaseGroup, Object> {

    private final Observable source;

    private BriefcaseGroupFeatureMapper(Observable source) {
        this.source = source;
    }

    public static Func1 create(Observable source) {
        return new BriefcaseGroupFeatureMapper(source);
    }

    @Override
    public Object call(FeatureBriefcaseGroup group) {
        return FavoritesFragment.filterByGroup(source, group);
    }
}
