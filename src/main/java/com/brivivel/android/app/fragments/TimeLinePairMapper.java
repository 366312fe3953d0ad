package com.brivivel.android.app.fragments;

import android.util.Pair;

import com.brivivel.android.app.model.config.AppStageConfig;

import rx.functions.Func2;

/**
 * Argument order matters: the first must be an AppStageConfig and the second a Pair. Swapped inputs
 * fail the casts.
 */
final class TimeLinePairMapper implements Func2 {

    private static final TimeLinePairMapper INSTANCE = new TimeLinePairMapper();

    private TimeLinePairMapper() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object config, final Object colors) {
        return Pair.create((AppStageConfig) config, (android.support.v4.util.Pair) colors);
    }

}
