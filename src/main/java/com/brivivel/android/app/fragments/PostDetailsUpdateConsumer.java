package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.timeline.TimelineDetails;

import rx.c.b_2;

/**
 * Takes the same input type as PostDetailsTimelineConsumer but calls a different fragment handler,
 * so swapping the two changes behaviour.
 */
final class PostDetailsUpdateConsumer implements b_2 {

    private final PostDetailsFragment fragment;

    private PostDetailsUpdateConsumer(final PostDetailsFragment frag){
        fragment = frag;
    }

    public static b_2 create(final PostDetailsFragment fragment) {
        return new PostDetailsUpdateConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onViewCreated$8((TimelineDetails) x);
    }

}
