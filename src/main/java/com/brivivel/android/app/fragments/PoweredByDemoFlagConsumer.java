/*
 * RxJava callback that casts each value to Boolean and passes it to the fragment's showDemoResult.
 * A null value passes the cast and reaches showDemoResult as null.
 */
package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class PoweredByDemoFlagConsumer implements Action1 {

    private final PoweredByBrivivelFragment fragment;

    private PoweredByDemoFlagConsumer(final PoweredByBrivivelFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final PoweredByBrivivelFragment fragment) {
        return new PoweredByDemoFlagConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.showDemoResult((Boolean) x);
    }

}
