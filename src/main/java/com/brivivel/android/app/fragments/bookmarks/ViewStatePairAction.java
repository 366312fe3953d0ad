/*
 * Action bound to a FavoritesNotesPagerFragment that forwards each Pair to applyToolbarColors. It
 * takes android.support.v4.util.Pair, not android.util.Pair, so the two are not interchangeable
 * here.
 */
package com.brivivel.android.app.fragments.bookmarks;

import rx.functions.Action1;

final class ViewStatePairAction implements Action1<android.support.v4.util.Pair> {

    private final FavoritesNotesPagerFragment fragment;

    private ViewStatePairAction(FavoritesNotesPagerFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(FavoritesNotesPagerFragment fragment) {
        return new ViewStatePairAction(fragment);
    }

    @Override
    public void call(android.support.v4.util.Pair colors) {
        fragment.applyToolbarColors(colors);
    }
}
