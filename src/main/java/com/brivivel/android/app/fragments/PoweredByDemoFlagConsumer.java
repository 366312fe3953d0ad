package com.brivivel.android.app.fragments;

import rx.c.b_2;

/**
 * Forwards a Boolean to the demo-click handler; a null passes the cast and arrives as null.
 */
final class PoweredByDemoFlagConsumer implements b_2 {

    private final PoweredByBrivivelFragment fragment;

    private PoweredByDemoFlagConsumer(final PoweredByBrivivelFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final PoweredByBrivivelFragment fragment) {
        return new PoweredByDemoFlagConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onRequestADemoClick$3((Boolean) x);
    }

}
