/*
 * RxJava callback that casts each emitted value to QuickPollTimeLineItem and hands it to the
 * fragment's reportQuickPoll. A value of another type fails the cast with ClassCastException.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import rx.functions.Action1;

final class TimeLineQuickPollConsumer implements Action1 {

    private final TimeLineFragment fragment;

    private TimeLineQuickPollConsumer(final TimeLineFragment frag){
        fragment = frag;
    }

    public static Action1 create(final TimeLineFragment fragment) {
        return new TimeLineQuickPollConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.reportQuickPoll((QuickPollTimeLineItem) x);
    }

}
