/*
 * Stateless RxJava error callback that casts each value to Throwable and passes it to the
 * fragment's static logQuickPollError. It is shared as one instance.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class TimeLineResumeErrorConsumer implements Action1 {

    private static final TimeLineResumeErrorConsumer INSTANCE = new TimeLineResumeErrorConsumer();

    private TimeLineResumeErrorConsumer() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object x) {
        TimeLineFragment.logQuickPollError((Throwable) x);
    }

}
