package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.timeline.TimelineDetails;

import rx.c.b_2;

/**
 * Holds a strong reference to the fragment, keeping it reachable while this consumer is
 * referenced.
 */
final class PostDetailsTimelineConsumer implements b_2 {

    private final PostDetailsFragment fragment;

    private PostDetailsTimelineConsumer(final PostDetailsFragment frag){
        fragment = frag;
    }

    public static b_2 create(final PostDetailsFragment fragment) {
        return new PostDetailsTimelineConsumer(fragment);
    }

    @Override
    public void call(Object x) {
        fragment._lambda$onViewCreated$6((TimelineDetails) x);
    }

}
