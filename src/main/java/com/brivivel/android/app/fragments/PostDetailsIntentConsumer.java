/*
 * RxJava callback that casts each emitted value to Intent and passes it to the fragment's
 * startShare. The fragment is captured once in create and never changes.
 */
package com.brivivel.android.app.fragments;

import android.content.Intent;

import rx.functions.Action1;

final class PostDetailsIntentConsumer implements Action1 {

    private final PostDetailsFragment fragment;

    private PostDetailsIntentConsumer(final PostDetailsFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final PostDetailsFragment fragment) {
        return new PostDetailsIntentConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.startShare((Intent) x);
    }

}
