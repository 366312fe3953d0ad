/*
 * RxJava Action1 that casts each item to AppStageConfig and passes it to the captured
 * HoustonProvider's saveConfig. An item of any other type fails the cast with ClassCastException.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.config.AppStageConfig;

final class AppStageConfigAction implements rx.functions.Action1 {
    private final HoustonProvider provider;

    private AppStageConfigAction(final HoustonProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(final HoustonProvider provider) {
        return new AppStageConfigAction(provider);
    }

    @Override
    public void call(Object arg1) {
        provider.saveConfig((AppStageConfig) arg1);
    }
}
