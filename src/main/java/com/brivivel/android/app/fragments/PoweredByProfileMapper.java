/*
 * Stateless RxJava function that casts a Profile and returns the fragment's static badgeOf result.
 * A single shared instance is handed out.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.profile.Profile;

import rx.functions.Func1;

final class PoweredByProfileMapper implements Func1 {

    private static final PoweredByProfileMapper INSTANCE = new PoweredByProfileMapper();

    private PoweredByProfileMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object x) {
        return PoweredByBrivivelFragment.badgeOf((Profile) x);
    }

}
