package com.brivivel.android.app.fragments;

import rx.Observable;
import rx.Subscriber;

/**
 * Implements Observable.OnSubscribe, not an rx.functions action, so the method is call(Object) and
 * its input is cast to Subscriber.
 */
final class TimeLineSubscriptionConsumer implements Observable.OnSubscribe {

    private final TimeLineFragment fragment;

    private TimeLineSubscriptionConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Observable.OnSubscribe create(final TimeLineFragment fragment) {
        return new TimeLineSubscriptionConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.addScrollListener((Subscriber) x);
    }

}
