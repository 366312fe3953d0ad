package com.brivivel.android.app.fragments;

import rx.c.a_2;

/**
 * Holds no state, so one shared instance serves every caller.
 */
final class PostDetailsNoopAction implements a_2 {

    private static final PostDetailsNoopAction INSTANCE = new PostDetailsNoopAction();

    private PostDetailsNoopAction() {
    }

    public static a_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a() {
        PostDetailsFragment._lambda$null$12();
    }

}
