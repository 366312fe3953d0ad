/*
 * Wraps FavoritesFragment.filterItems as an RxJava Func1: each Observable passed in is handed on
 * with the id set and key captured at creation, and the result is returned unchanged.
 */
package com.brivivel.android.app.fragments.bookmarks;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

final class AdapterFeatureFilter implements Func1<Observable, Object> {

    /**
     * Kept by reference, not copied, so later changes to this set reach later calls.
     */
    private final Set ids;
    private final String key;

    private AdapterFeatureFilter(Set ids, String key) {
        this.ids = ids;
        this.key = key;
    }

    public static Func1 create(Set ids, String key) {
        return new AdapterFeatureFilter(ids, key);
    }

    @Override
    public Object call(Observable observable) {
        return FavoritesFragment.filterItems(ids, key, observable);
    }
}
