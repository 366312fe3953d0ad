/*
 * RxJava mapping step that casts each value to TimelineDetails and returns whatever the fragment's
 * shareIntent builds from it. That result becomes the next value downstream.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.timeline.TimelineDetails;

import rx.functions.Func1;

final class PostDetailsMapFunction implements Func1 {

    private final PostDetailsFragment fragment;

    private PostDetailsMapFunction(final PostDetailsFragment frag) {
        fragment = frag;
    }

    public static Func1 create(final PostDetailsFragment fragment) {
        return new PostDetailsMapFunction(fragment);
    }

    @Override
    public Object call(final Object x) {
        return fragment.shareIntent((TimelineDetails) x);
    }

}
