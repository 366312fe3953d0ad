/*
 * RxJava action that calls the fragment's sendMessageAfterLogin each time it runs. It carries no
 * arguments, only the fragment captured at creation.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action0;

final class TimeLineSendMessageAction implements Action0 {

    private final TimeLineFragment fragment;

    private TimeLineSendMessageAction(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action0 create(final TimeLineFragment fragment) {
        return new TimeLineSendMessageAction(fragment);
    }

    @Override
    public void call() {
        fragment.sendMessageAfterLogin();
    }

}
