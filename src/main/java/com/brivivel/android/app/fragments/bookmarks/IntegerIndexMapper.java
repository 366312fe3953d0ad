/*
 * Bound to a FavoritesNotesPagerFragment, this maps each Integer it receives to that fragment's
 * allFeatureGroup(index); the fragment reference is fixed, so each fragment needs its own
 * instance.
 */
package com.brivivel.android.app.fragments.bookmarks;

import rx.functions.Func1;

final class IntegerIndexMapper implements Func1<Integer, Object> {

    private final FavoritesNotesPagerFragment fragment;

    private IntegerIndexMapper(FavoritesNotesPagerFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(FavoritesNotesPagerFragment fragment) {
        return new IntegerIndexMapper(fragment);
    }

    @Override
    public Object call(Integer index) {
        return fragment.allFeatureGroup(index);
    }
}
