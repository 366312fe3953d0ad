/*
 * RxJava Func1 that turns a Throwable item into whatever savedConfigOrError returns on the
 * captured provider. The provider instance does the work, not a static method.
 */
package com.brivivel.android.app.providers;

final class AppStageConfigErrorFunc implements rx.functions.Func1 {
    private final HoustonProvider provider;

    private AppStageConfigErrorFunc(final HoustonProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(final HoustonProvider provider) {
        return new AppStageConfigErrorFunc(provider);
    }

    @Override
    public Object call(Object arg1) {
        return provider.savedConfigOrError((Throwable) arg1);
    }
}
