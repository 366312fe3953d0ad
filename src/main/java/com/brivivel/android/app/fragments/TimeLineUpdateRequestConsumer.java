/*
 * RxJava callback that casts each emitted value to BaseSocialContentAdapter.UpdateRequest and
 * passes it to the fragment's onUpdateRequest. A value of another type fails the cast with
 * ClassCastException.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;

import rx.functions.Action1;

final class TimeLineUpdateRequestConsumer implements Action1 {

    private final TimeLineFragment fragment;

    private TimeLineUpdateRequestConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final TimeLineFragment fragment) {
        return new TimeLineUpdateRequestConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.onUpdateRequest((BaseSocialContentAdapter.UpdateRequest) x);
    }

}
