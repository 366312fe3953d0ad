package com.brivivel.android.app.fragments;

import rx.c.b_2;

/**
 * Uses only a static handler, so one shared instance covers every subscription.
 */
final class TimeLineErrorConsumer implements b_2 {

    private static final TimeLineErrorConsumer INSTANCE = new TimeLineErrorConsumer();

    private TimeLineErrorConsumer() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object x) {
        TimeLineFragment._lambda$onViewCreated$16((Throwable) x);
    }

}
