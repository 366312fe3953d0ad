/*
 * Stateless raw Func2 singleton that delegates to mergeSets, serving as the reduce step that
 * unites the item-id sets of all features.
 */
package com.brivivel.android.app.fragments.bookmarks;

import java.util.Set;

final class SetMergeFunction implements rx.functions.Func2 {

    private static final SetMergeFunction INSTANCE = new SetMergeFunction();

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    private SetMergeFunction() {}

    @Override
    public Object call(Object accum, Object cur) {
        return FavoritesNotesPagerFragment.mergeSets((Set) accum, (Set) cur);
    }
}
