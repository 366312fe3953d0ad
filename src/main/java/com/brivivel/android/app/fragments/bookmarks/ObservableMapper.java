/*
 * Pairs a source Observable fixed at creation with each Observable passed in and returns
 * FavoritesFragment.combineFeatures(source, observable); the stored source is always the first
 * argument.
 */
package com.brivivel.android.app.fragments.bookmarks;

import rx.Observable;
import rx.functions.Func1;

final class ObservableMapper implements Func1<Observable, Object> {

    private final Observable source;

    private ObservableMapper(Observable source) {
        this.source = source;
    }

    public static Func1 create(Observable source) {
        return new ObservableMapper(source);
    }

    @Override
    public Object call(Observable observable) {
        return FavoritesFragment.combineFeatures(source, observable);
    }
}
