package com.brivivel.android.app.fragments;

import rx.functions.Action1;
import rx.Notification;

/**
 * The input is cast to rx.Notification and passed to the demo-request click handler unchanged.
 */
final class PoweredByDemoRequestConsumer implements Action1 {

    private final PoweredByBrivivelFragment fragment;

    private PoweredByDemoRequestConsumer(final PoweredByBrivivelFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final PoweredByBrivivelFragment fragment) {
        return new PoweredByDemoRequestConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.onDemoRequestDone((Notification) x);
    }

}
