package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import rx.c.b_2;

/**
 * Forwards each QuickPollTimeLineItem to the fragment. Any other type throws ClassCastException
 * before the handler runs.
 */
final class TimeLineQuickPollConsumer implements b_2 {

    private final TimeLineFragment fragment;

    private TimeLineQuickPollConsumer(final TimeLineFragment frag){
        fragment = frag;
    }

    public static b_2 create(final TimeLineFragment fragment) {
        return new TimeLineQuickPollConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onResume$22((QuickPollTimeLineItem) x);
    }

}
