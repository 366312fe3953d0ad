package com.brivivel.android.app.fragments;

import rx.c.e_2;

/**
 * Holds no state and calls a static method, so one instance is shared. Input must be an Integer or
 * null.
 */
final class TimeLineIntegerMapper implements e_2 {

    private static final TimeLineIntegerMapper INSTANCE = new TimeLineIntegerMapper();

    private TimeLineIntegerMapper() {
    }

    public static e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object x) {
        return TimeLineFragment._lambda$onViewCreated$12((Integer) x);
    }

}
