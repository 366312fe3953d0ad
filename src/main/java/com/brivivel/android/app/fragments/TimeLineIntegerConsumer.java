package com.brivivel.android.app.fragments;

import rx.c.b_2;

/**
 * Takes the same Integer input as TimeLineIntegerMapper but forwards it to an instance handler.
 */
final class TimeLineIntegerConsumer implements b_2 {

    private final TimeLineFragment fragment;

    private TimeLineIntegerConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final TimeLineFragment fragment) {
        return new TimeLineIntegerConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onViewCreated$13((Integer) x);
    }

}
