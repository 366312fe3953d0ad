package com.brivivel.android.app.fragments;

import rx.c.b_2;
import rx.d_2;

/**
 * The input is cast to d_2 from package rx and passed to the demo-request click handler unchanged.
 */
final class PoweredByDemoRequestConsumer implements b_2 {

    private final PoweredByBrivivelFragment fragment;

    private PoweredByDemoRequestConsumer(final PoweredByBrivivelFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final PoweredByBrivivelFragment fragment) {
        return new PoweredByDemoRequestConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onRequestADemoClick$2((d_2) x);
    }

}
