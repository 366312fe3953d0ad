package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.ads.Advertisement;

import rx.c.b_2;

/**
 * Forwards each Advertisement to the fragment, which stays reachable while this consumer is
 * referenced.
 */
final class TimeLineAdvertisementConsumer implements b_2 {

    private final TimeLineFragment fragment;

    private TimeLineAdvertisementConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final TimeLineFragment fragment){
        return new TimeLineAdvertisementConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onResume$25((Advertisement) x);
    }

}
