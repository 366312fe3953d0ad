/*
 * RxJava callback that casts each emitted value to TimelineDetails and hands it to the fragment's
 * keepDetails. A value of any other type fails the cast with ClassCastException.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.timeline.TimelineDetails;

import rx.functions.Action1;

final class PostDetailsUpdateConsumer implements Action1 {

    private final PostDetailsFragment fragment;

    private PostDetailsUpdateConsumer(final PostDetailsFragment frag){
        fragment = frag;
    }

    public static Action1 create(final PostDetailsFragment fragment) {
        return new PostDetailsUpdateConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.keepDetails((TimelineDetails) x);
    }

}
