package com.brivivel.android.app.fragments;

import android.content.Intent;

import rx.c.b_2;

/**
 * Forwards each delivered Intent to the fragment held since creation.
 */
final class PostDetailsIntentConsumer implements b_2 {

    private final PostDetailsFragment fragment;

    private PostDetailsIntentConsumer(final PostDetailsFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final PostDetailsFragment fragment) {
        return new PostDetailsIntentConsumer(fragment);
    }

    /**
     * A non-Intent input throws ClassCastException before the fragment runs.
     */
    @Override
    public void call(final Object x) {
        fragment._lambda$onViewCreated$5((Intent) x);
    }

}
