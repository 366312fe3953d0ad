/*
 * Maps each Void emission to the bound FavoritesFragment's syncBriefcases(v), so every signal
 * triggers that call; a Void argument can only be null and carries no data.
 */
package com.brivivel.android.app.fragments.bookmarks;

import rx.functions.Func1;

final class VoidMapper implements Func1<Void, Object> {

    private final FavoritesFragment fragment;

    private VoidMapper(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(FavoritesFragment fragment) {
        return new VoidMapper(fragment);
    }

    @Override
    public Object call(Void v) {
        return fragment.syncBriefcases(v);
    }
}
