/*
 * RxJava callback that casts each value to an android.util.Pair and passes it, with the HeaderView
 * captured at creation, to the fragment's static bindHeaderConfig.
 */
package com.brivivel.android.app.fragments;

import android.util.Pair;

import com.brivivel.android.app.widget.HeaderView;

import rx.functions.Action1;

final class TimeLineHeaderConsumer implements Action1 {

    private final HeaderView header;

    private TimeLineHeaderConsumer(final HeaderView head) {
        header = head;
    }

    public static Action1 create(final HeaderView header) {
        return new TimeLineHeaderConsumer(header);
    }

    @Override
    public void call(final Object x) {
        TimeLineFragment.bindHeaderConfig(header, (Pair) x);
    }

}
