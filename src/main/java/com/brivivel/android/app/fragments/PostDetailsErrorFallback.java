/*
 * RxJava function that maps an error to a fallback result. It passes the stored Boolean and the
 * incoming Throwable to the fragment's static linkFallback and returns its value.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func1;

final class PostDetailsErrorFallback implements Func1 {

    private final Boolean value;

    private PostDetailsErrorFallback(final Boolean value) {
        this.value = value;
    }

    public static Func1 create(Boolean value) {
        return new PostDetailsErrorFallback(value);
    }

    @Override
    public Object call(final Object x) {
        return PostDetailsFragment.linkFallback(value, (Throwable) x);
    }

}
