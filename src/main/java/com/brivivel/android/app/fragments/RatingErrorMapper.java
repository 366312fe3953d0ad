/*
 * Stateless RxJava function that turns a Throwable into the value returned by the fragment's
 * static notSynced. It is shared as one instance.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func1;

final class RatingErrorMapper implements Func1 {

    private static final RatingErrorMapper INSTANCE = new RatingErrorMapper();

    private RatingErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object x) {
        return RatingFragment.notSynced((Throwable) x);
    }

}
