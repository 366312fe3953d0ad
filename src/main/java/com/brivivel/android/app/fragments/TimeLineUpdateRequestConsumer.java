package com.brivivel.android.app.fragments;

import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;

import rx.c.b_2;

/**
 * Receives BaseSocialContentAdapter.UpdateRequest values and forwards each one to the fragment.
 * Other types fail the cast before reaching it.
 */
final class TimeLineUpdateRequestConsumer implements b_2 {

    private final TimeLineFragment fragment;

    private TimeLineUpdateRequestConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final TimeLineFragment fragment) {
        return new TimeLineUpdateRequestConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onViewCreated$14((BaseSocialContentAdapter.UpdateRequest) x);
    }

}
