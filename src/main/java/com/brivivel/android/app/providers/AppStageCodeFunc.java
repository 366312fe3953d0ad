package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.config.AppStageConfig;

/**
 * Binds one code String and applies it to each AppStageConfig through a static HoustonProvider
 * method.
 */
final class AppStageCodeFunc implements rx.c.e_2 {
    private final String code;

    private AppStageCodeFunc(final String code) {
        this.code = code;
    }

    public static rx.c.e_2 create(final String code) {
        return new AppStageCodeFunc(code);
    }

    @Override
    public Object call(Object arg1) {
        return HoustonProvider._lambda$null$13(code, (AppStageConfig) arg1);
    }
}
