package com.brivivel.android.app.fragments;

import android.support.v4.g.h;

import rx.c.b_2;

/**
 * Receives the h value on its own, unlike TimeLinePairMapper, which pairs it with the config.
 */
final class TimeLinePairConsumer implements b_2 {

    private final TimeLineFragment fragment;

    private TimeLinePairConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final TimeLineFragment fragment) {
        return new TimeLinePairConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onViewCreated$17((h) x);
    }

}
