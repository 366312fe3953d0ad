package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.profile.Badge;

import rx.c.b_2;

/**
 * Forwards each Badge to the fragment. Input of any other type throws ClassCastException before
 * the fragment runs.
 */
final class PoweredByBadgeConsumer implements b_2 {

    private final PoweredByBrivivelFragment fragment;

    private PoweredByBadgeConsumer(final PoweredByBrivivelFragment frag) {
        fragment = frag;
    }

    public static b_2 create(final PoweredByBrivivelFragment fragment) {
        return new PoweredByBadgeConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment._lambda$onViewCreated$1((Badge) x);
    }

}
