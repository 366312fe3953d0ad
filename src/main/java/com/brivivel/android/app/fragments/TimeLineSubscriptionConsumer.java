package com.brivivel.android.app.fragments;

import rx.e_2.a_2;
import rx.k;

/**
 * Implements a_2 from rx.e_2, not rx.c, so the method is call(Object) and its input is cast to k.
 */
final class TimeLineSubscriptionConsumer implements a_2 {

    private final TimeLineFragment fragment;

    private TimeLineSubscriptionConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static a_2 create(final TimeLineFragment fragment) {
        return new TimeLineSubscriptionConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onViewCreated$11((k) x);
    }

}
