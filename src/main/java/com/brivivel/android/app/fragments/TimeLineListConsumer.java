/*
 * RxJava callback that casts each emitted value to a raw List and hands it to the fragment's
 * onItemsArrived. A value of another type fails the cast.
 */
package com.brivivel.android.app.fragments;

import java.util.List;

import rx.functions.Action1;

final class TimeLineListConsumer implements Action1 {

    private final TimeLineFragment fragment;

    private TimeLineListConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final TimeLineFragment fragment) {
        return new TimeLineListConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.onItemsArrived((List) x);
    }

}
