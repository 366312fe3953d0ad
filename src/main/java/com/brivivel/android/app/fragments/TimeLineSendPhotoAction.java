/*
 * RxJava action that calls the fragment's startPhotoActivity each time it runs. It carries no
 * arguments, only the fragment captured at creation.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action0;

final class TimeLineSendPhotoAction implements Action0 {

    private final TimeLineFragment fragment;

    private TimeLineSendPhotoAction(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action0 create(final TimeLineFragment fragment) {
        return new TimeLineSendPhotoAction(fragment);
    }

    @Override
    public void call() {
        fragment.startPhotoActivity();
    }

}
