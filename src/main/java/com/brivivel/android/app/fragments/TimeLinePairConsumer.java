package com.brivivel.android.app.fragments;

import android.support.v4.util.Pair;

import rx.functions.Action1;

/**
 * Receives the Pair value on its own, unlike TimeLinePairMapper, which pairs it with the config.
 */
final class TimeLinePairConsumer implements Action1 {

    private final TimeLineFragment fragment;

    private TimeLinePairConsumer(final TimeLineFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final TimeLineFragment fragment) {
        return new TimeLinePairConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.tintNewItemsBackground((Pair) x);
    }

}
