/*
 * Deferred call that returns FavoritesFragment.briefcaseCount(pair) for the Pair captured at
 * creation, so the count is computed only when call() runs.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.util.Pair;

import rx.functions.Func0;

final class FillContentCallable implements Func0<Object> {

    private final Pair pair;

    private FillContentCallable(Pair pair) {
        this.pair = pair;
    }

    public static Func0 create(Pair pair) {
        return new FillContentCallable(pair);
    }

    @Override
    public Object call() {
        return FavoritesFragment.briefcaseCount(pair);
    }
}
