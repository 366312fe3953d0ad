/*
 * RxJava callback that casts each emitted value to Profile and passes it to the fragment's
 * bindPostMessageProfile. A value of another type fails the cast with ClassCastException.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.profile.Profile;

import rx.functions.Action1;

final class TimeLineProfileConsumer implements Action1 {

    private final TimeLineFragment fragment;

    private TimeLineProfileConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final TimeLineFragment fragment) {
        return new TimeLineProfileConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.bindPostMessageProfile((Profile) x);
    }

}
