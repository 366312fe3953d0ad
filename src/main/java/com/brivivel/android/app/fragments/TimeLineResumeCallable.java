/*
 * RxJava zero-argument function that returns the fragment's quickPollItems result each time it is
 * called. No value is computed or stored here.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func0;

final class TimeLineResumeCallable implements Func0 {

    private final TimeLineFragment fragment;

    private TimeLineResumeCallable(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Func0 create(final TimeLineFragment fragment) {
        return new TimeLineResumeCallable(fragment);
    }

    @Override
    public Object call() {
        return fragment.quickPollItems();
    }

}
