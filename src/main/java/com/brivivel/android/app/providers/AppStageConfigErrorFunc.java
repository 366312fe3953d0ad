package com.brivivel.android.app.providers;

/**
 * Maps a Throwable to a value through the provider instance, so an error can become a result.
 */
final class AppStageConfigErrorFunc implements rx.c.e_2 {
    private final HoustonProvider provider;

    private AppStageConfigErrorFunc(final HoustonProvider provider) {
        this.provider = provider;
    }

    public static rx.c.e_2 create(final HoustonProvider provider) {
        return new AppStageConfigErrorFunc(provider);
    }

    @Override
    public Object call(Object arg1) {
        return provider._lambda$appStageConfig$11((Throwable) arg1);
    }
}
