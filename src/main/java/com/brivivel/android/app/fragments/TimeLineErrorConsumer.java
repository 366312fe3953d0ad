/*
 * Stateless RxJava error callback that casts each value to Throwable and passes it to the
 * fragment's static logProfilePhotoError. It is shared as one instance.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class TimeLineErrorConsumer implements Action1 {

    private static final TimeLineErrorConsumer INSTANCE = new TimeLineErrorConsumer();

    private TimeLineErrorConsumer() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object x) {
        TimeLineFragment.logProfilePhotoError((Throwable) x);
    }

}
