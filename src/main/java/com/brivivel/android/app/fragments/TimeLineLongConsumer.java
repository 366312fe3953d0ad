package com.brivivel.android.app.fragments;

import rx.c.b_2;

/**
 * Forwards each Long to the fragment's resume handler; a null passes through as null.
 */
final class TimeLineLongConsumer implements b_2 {

    private final TimeLineFragment fragment;

    private TimeLineLongConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final TimeLineFragment fragment) {
        return new TimeLineLongConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onResume$20((Long) x);
    }

}
