package com.brivivel.android.app.providers;

/**
 * Maps each Throwable through this HoustonProvider instance, unlike the static error mappers.
 */
final class LookupErrorFunc implements rx.c.e_2 {
    private final HoustonProvider provider;

    private LookupErrorFunc(final HoustonProvider provider) {
        this.provider = provider;
    }

    public static rx.c.e_2 create(final HoustonProvider provider) {
        return new LookupErrorFunc(provider);
    }

    @Override
    public Object call(Object arg1) {
        return provider._lambda$null$0((Throwable) arg1);
    }
}
