/*
 * RxJava callback that casts each emitted value to Badge and passes it to the fragment's
 * fillFromBadge. A value of any other type fails the cast with ClassCastException.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.profile.Badge;

import rx.functions.Action1;

final class PoweredByBadgeConsumer implements Action1 {

    private final PoweredByBrivivelFragment fragment;

    private PoweredByBadgeConsumer(final PoweredByBrivivelFragment frag) {
        fragment = frag;
    }

    public static Action1 create(final PoweredByBrivivelFragment fragment) {
        return new PoweredByBadgeConsumer(fragment);
    }

    @Override
    public void call(final Object x) {
        fragment.fillFromBadge((Badge) x);
    }

}
