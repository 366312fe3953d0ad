/*
 * Stateless RxJava action that calls the fragment's static nothingMore. Because it holds no state,
 * a single shared instance is handed out.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action0;

final class PostDetailsNoopAction implements Action0 {

    private static final PostDetailsNoopAction INSTANCE = new PostDetailsNoopAction();

    private PostDetailsNoopAction() {
    }

    public static Action0 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call() {
        PostDetailsFragment.nothingMore();
    }

}
