package com.brivivel.android.app.fragments;

import rx.c.a_2;

/**
 * Calls the fragment's sendPhoto handler each time it runs; no input is passed.
 */
final class TimeLineSendPhotoAction implements a_2 {

    private final TimeLineFragment fragment;

    private TimeLineSendPhotoAction(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static a_2 create(final TimeLineFragment fragment) {
        return new TimeLineSendPhotoAction(fragment);
    }

    @Override
    public void a() {
        fragment._lambda$sendPhoto$1();
    }

}
