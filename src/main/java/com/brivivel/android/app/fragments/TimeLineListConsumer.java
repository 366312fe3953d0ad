package com.brivivel.android.app.fragments;

import java.util.List;

import rx.c.b_2;

/**
 * The cast is to a raw List, so element types are not checked here, only that the input is a List.
 */
final class TimeLineListConsumer implements b_2 {

    private final TimeLineFragment fragment;

    private TimeLineListConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final TimeLineFragment fragment) {
        return new TimeLineListConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onResume$19((List) x);
    }

}
