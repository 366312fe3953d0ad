package com.brivivel.android.app.fragments;

import rx.c.e_2;

/**
 * Keeps the Boolean given at creation, which may be null, and hands it with each Throwable to the
 * static fallback.
 */
final class PostDetailsErrorFallback implements e_2 {

    private final Boolean value;

    private PostDetailsErrorFallback(final Boolean value) {
        this.value = value;
    }

    public static e_2 create(Boolean value) {
        return new PostDetailsErrorFallback(value);
    }

    @Override
    public Object call(final Object x) {
        return PostDetailsFragment._lambda$null$0(value, (Throwable) x);
    }

}
