package com.brivivel.android.app.fragments;

import android.content.Context;

import rx.c.b_2;

/**
 * Holds just a Context, not the fragment; the handler it calls is static.
 */
final class PostDetailsErrorHandler implements b_2 {

    private final Context context;

    private PostDetailsErrorHandler(final Context cont) {
        context = cont;
    }

    public static b_2 create(final Context context) {
        return new PostDetailsErrorHandler(context);
    }

    @Override
    public void call(final Object x) {
        PostDetailsFragment._lambda$null$26(context, (Throwable) x);
    }

}
