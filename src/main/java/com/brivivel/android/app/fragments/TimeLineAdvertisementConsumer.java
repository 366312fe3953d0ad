/*
 * RxJava callback that casts each emitted value to Advertisement and passes it to the fragment's
 * reportAd. A value of another type fails the cast with ClassCastException.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.ads.Advertisement;

import rx.functions.Action1;

final class TimeLineAdvertisementConsumer implements Action1 {

    private final TimeLineFragment fragment;

    private TimeLineAdvertisementConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final TimeLineFragment fragment){
        return new TimeLineAdvertisementConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.reportAd((Advertisement) x);
    }

}
