/*
 * RxJava zero-argument function that returns the fragment's adItems result on every call. Nothing
 * is cached, so each call asks the fragment again.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Func0;

final class TimeLineResumeSupplier implements Func0 {

    private final TimeLineFragment fragment;

    private TimeLineResumeSupplier(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Func0 create(final TimeLineFragment fragment) {
        return new TimeLineResumeSupplier(fragment);
    }

    @Override
    public Object call() {
        return fragment.adItems();
    }

}
