/*
 * Stateless RxJava function that casts each Integer and returns the fragment's static isIdle
 * result for it. It is shared as one instance.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func1;

final class TimeLineIntegerMapper implements Func1 {

    private static final TimeLineIntegerMapper INSTANCE = new TimeLineIntegerMapper();

    private TimeLineIntegerMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object x) {
        return TimeLineFragment.isIdle((Integer) x);
    }

}
