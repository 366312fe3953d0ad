/*
 * Shared, stateless two-argument function that returns
 * FavoritesNotesPagerFragment.sumCounts(index, group) for an Integer and a FeatureBriefcaseGroup;
 * one INSTANCE serves every caller.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;

import rx.functions.Func2;

final class IndexedGroupCombiner implements Func2<Integer, FeatureBriefcaseGroup, Object> {

    private static final IndexedGroupCombiner INSTANCE =
            new IndexedGroupCombiner();

    private IndexedGroupCombiner() {}

    public static Func2 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Integer index, FeatureBriefcaseGroup group) {
        return FavoritesNotesPagerFragment.sumCounts(index, group);
    }
}
