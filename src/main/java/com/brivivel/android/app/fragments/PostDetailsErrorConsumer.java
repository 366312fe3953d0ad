/*
 * RxJava error callback that casts each value to Throwable and hands it to the fragment's
 * showLoadError.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class PostDetailsErrorConsumer implements Action1 {

    private final PostDetailsFragment fragment;

    private PostDetailsErrorConsumer(final PostDetailsFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final PostDetailsFragment fragment) {
        return new PostDetailsErrorConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        // The raw Action1 accepts any Object, so a non-Throwable input fails this cast with
        // ClassCastException.
        fragment.showLoadError((Throwable) x);
    }

}
