/*
 * One shared, stateless function that maps a FeatureBriefcaseGroup to
 * FavoritesNotesPagerFragment.hasCount(group); because it holds no fields, the single INSTANCE can
 * serve every caller.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.adapters.bookmarks.FeatureBriefcaseGroup;

import rx.functions.Func1;

final class BriefcaseGroupMapper implements Func1<FeatureBriefcaseGroup, Object> {

    private static final BriefcaseGroupMapper INSTANCE =
            new BriefcaseGroupMapper();

    private BriefcaseGroupMapper() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(FeatureBriefcaseGroup group) {
        return FavoritesNotesPagerFragment.hasCount(group);
    }
}
