/*
 * Stateless shared function mapping a list of features to
 * FavoritesFragment.briefcaseObservable(features); the list is passed on as is, and the fragment
 * method decides what the result holds.
 */
package com.brivivel.android.app.fragments.bookmarks;

import java.util.List;

import rx.functions.Func1;

final class FavoritesListMapper implements Func1<List, Object> {

    private static final FavoritesListMapper INSTANCE =
            new FavoritesListMapper();

    private FavoritesListMapper() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(List features) {
        return FavoritesFragment.briefcaseObservable(features);
    }
}
