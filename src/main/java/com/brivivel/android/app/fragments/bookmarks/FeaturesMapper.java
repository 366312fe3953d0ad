/*
 * Stateless shared function that passes a feature Observable to
 * FavoritesFragment.withoutPersonalizedSchedules and returns its result; one INSTANCE is reused by
 * all callers.
 */
package com.brivivel.android.app.fragments.bookmarks;

import rx.Observable;
import rx.functions.Func1;

final class FeaturesMapper implements Func1<Observable, Object> {

    private static final FeaturesMapper INSTANCE =
            new FeaturesMapper();

    private FeaturesMapper() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Observable features) {
        return FavoritesFragment.withoutPersonalizedSchedules(features);
    }
}
