package com.brivivel.android.app.fragments;

import rx.c.b_2;

/**
 * Shared instance that sends errors to the static onResume error handler.
 */
final class TimeLineResumeErrorConsumer implements b_2 {

    private static final TimeLineResumeErrorConsumer INSTANCE = new TimeLineResumeErrorConsumer();

    private TimeLineResumeErrorConsumer() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object x) {
        TimeLineFragment._lambda$onResume$23((Throwable) x);
    }

}
