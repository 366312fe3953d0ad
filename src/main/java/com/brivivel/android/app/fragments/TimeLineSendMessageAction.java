package com.brivivel.android.app.fragments;

import rx.c.a_2;

/**
 * Action with no input that calls the fragment's sendMessage handler each time it runs.
 */
final class TimeLineSendMessageAction implements a_2 {

    private final TimeLineFragment fragment;

    private TimeLineSendMessageAction(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static a_2 create(final TimeLineFragment fragment) {
        return new TimeLineSendMessageAction(fragment);
    }

    @Override
    public void a() {
        fragment._lambda$sendMessage$0();
    }

}
