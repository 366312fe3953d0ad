package com.brivivel.android.app.fragments;

import android.support.v4.g.h;
import android.util.Pair;

import com.brivivel.android.app.model.config.AppStageConfig;

import rx.c.f_2;

/**
 * Argument order matters: the first must be an AppStageConfig and the second an h. Swapped inputs
 * fail the casts.
 */
final class TimeLinePairMapper implements f_2 {

    private static final TimeLinePairMapper INSTANCE = new TimeLinePairMapper();

    private TimeLinePairMapper() {
    }

    public static f_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(final Object x_, final Object y_) {
        return Pair.create((AppStageConfig) x_, (h) y_);
    }

}
