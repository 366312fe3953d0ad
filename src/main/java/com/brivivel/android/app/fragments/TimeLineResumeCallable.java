package com.brivivel.android.app.fragments;

import rx.c.d_2;

/**
 * Asks the fragment for a new result on every call; nothing is cached here.
 */
final class TimeLineResumeCallable implements d_2 {

    private final TimeLineFragment fragment;

    private TimeLineResumeCallable(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static d_2 create(final TimeLineFragment fragment) {
        return new TimeLineResumeCallable(fragment);
    }

    @Override
    public Object call() {
        return fragment._lambda$onResume$21();
    }

}
