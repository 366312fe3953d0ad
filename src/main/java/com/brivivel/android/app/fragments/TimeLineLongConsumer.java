/*
 * RxJava callback that casts each emitted value to Long and passes it to the fragment's
 * loadNewerOnTick. A value of another type fails the cast.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class TimeLineLongConsumer implements Action1 {

    private final TimeLineFragment fragment;

    private TimeLineLongConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final TimeLineFragment fragment) {
        return new TimeLineLongConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.loadNewerOnTick((Long) x);
    }

}
