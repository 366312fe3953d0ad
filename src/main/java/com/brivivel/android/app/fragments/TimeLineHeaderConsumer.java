package com.brivivel.android.app.fragments;

import android.util.Pair;

import com.brivivel.android.app.widget.HeaderView;

import rx.c.b_2;

/**
 * Holds only the HeaderView; the static handler receives it together with each Pair.
 */
final class TimeLineHeaderConsumer implements b_2 {

    private final HeaderView header;

    private TimeLineHeaderConsumer(final HeaderView head) {
        header = head;
    }

    public static b_2 create(final HeaderView header) {
        return new TimeLineHeaderConsumer(header);
    }

    @Override
    public void call(final Object x) {
        TimeLineFragment._lambda$onViewCreated$9(header, (Pair) x);
    }

}
