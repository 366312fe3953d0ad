/*
 * RxJava callback that casts each emitted value to Integer and passes it to the fragment's
 * updateViewportOnScroll. A value of another type fails the cast.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class TimeLineIntegerConsumer implements Action1 {

    private final TimeLineFragment fragment;

    private TimeLineIntegerConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final TimeLineFragment fragment) {
        return new TimeLineIntegerConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.updateViewportOnScroll((Integer) x);
    }

}
