package com.brivivel.android.app.fragments;

import rx.c.d_2;

/**
 * Same shape as TimeLineResumeCallable but bound to a different handler, so keep the two apart.
 */
final class TimeLineResumeSupplier implements d_2 {

    private final TimeLineFragment fragment;

    private TimeLineResumeSupplier(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static d_2 create(final TimeLineFragment fragment) {
        return new TimeLineResumeSupplier(fragment);
    }

    @Override
    public Object call() {
        return fragment._lambda$onResume$24();
    }

}
