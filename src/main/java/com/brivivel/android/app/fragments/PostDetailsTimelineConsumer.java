/*
 * RxJava callback that casts each emitted value to TimelineDetails and passes it to the fragment's
 * showDetails. A value of any other type fails the cast with ClassCastException.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.timeline.TimelineDetails;

import rx.functions.Action1;

final class PostDetailsTimelineConsumer implements Action1 {

    private final PostDetailsFragment fragment;

    private PostDetailsTimelineConsumer(final PostDetailsFragment frag){
        fragment = frag;
    }

    public static Action1 create(final PostDetailsFragment fragment) {
        return new PostDetailsTimelineConsumer(fragment);
    }

    @Override
    public void call(Object x) {
        fragment.showDetails((TimelineDetails) x);
    }

}
