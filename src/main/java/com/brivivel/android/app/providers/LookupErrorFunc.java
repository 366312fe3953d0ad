/*
 * RxJava Func1 that maps a Throwable item to the captured HoustonProvider's lookupFailed result.
 * That provider instance decides what the error becomes downstream.
 */
package com.brivivel.android.app.providers;

final class LookupErrorFunc implements rx.functions.Func1 {
    private final HoustonProvider provider;

    private LookupErrorFunc(final HoustonProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(final HoustonProvider provider) {
        return new LookupErrorFunc(provider);
    }

    @Override
    public Object call(Object arg1) {
        return provider.lookupFailed((Throwable) arg1);
    }
}
