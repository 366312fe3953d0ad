/*
 * Maps each FeatureItemBriefcase to the result of FavoritesNotesPagerFragment.isItemSelected(flag,
 * ids, briefcase), with the flag and id set fixed at creation.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.model.briefcase.FeatureItemBriefcase;

import java.util.Set;

import rx.functions.Func1;

final class FeatureItemFilter implements Func1<FeatureItemBriefcase, Object> {

    /**
     * Passed on unchanged as the first argument; what it means is decided inside isItemSelected.
     */
    private final boolean flag;
    private final Set ids;

    private FeatureItemFilter(boolean flag, Set ids) {
        this.flag = flag;
        this.ids = ids;
    }

    public static Func1 create(boolean flag, Set ids) {
        return new FeatureItemFilter(flag, ids);
    }

    @Override
    public Object call(FeatureItemBriefcase briefcase) {
        return FavoritesNotesPagerFragment.isItemSelected(flag, ids, briefcase);
    }
}
