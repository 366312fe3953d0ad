/*
 * RxJava Func1 that pairs a code fixed at creation with each AppStageConfig item. It returns
 * HoustonProvider.withAccessCode's result for that pair.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.config.AppStageConfig;

final class AppStageCodeFunc implements rx.functions.Func1 {
    private final String code;

    private AppStageCodeFunc(final String code) {
        this.code = code;
    }

    public static rx.functions.Func1 create(final String code) {
        return new AppStageCodeFunc(code);
    }

    @Override
    public Object call(Object arg1) {
        return HoustonProvider.withAccessCode(code, (AppStageConfig) arg1);
    }
}
