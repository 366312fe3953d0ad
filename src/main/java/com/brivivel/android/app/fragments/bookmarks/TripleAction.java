/*
 * Action bound to a FavoritesFragment that passes each Triple it receives, unchanged, to
 * fillFromTriple; one instance is tied to one fragment.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.utils.Triple;

import rx.functions.Action1;

final class TripleAction implements Action1<Triple> {

    private final FavoritesFragment fragment;

    private TripleAction(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(FavoritesFragment fragment) {
        return new TripleAction(fragment);
    }

    @Override
    public void call(Triple triple) {
        fragment.fillFromTriple(triple);
    }
}
