/*
 * RxJava Func1 that passes each String item to the captured HoustonProvider's applyAccessCode and
 * returns its result. Unlike AppStageCodeFunc, the code arrives as the item rather than at
 * creation.
 */
package com.brivivel.android.app.providers;

final class UpdateAccessCodeFunc implements rx.functions.Func1 {
    private final HoustonProvider provider;

    private UpdateAccessCodeFunc(final HoustonProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(final HoustonProvider provider) {
        return new UpdateAccessCodeFunc(provider);
    }

    @Override
    public Object call(Object arg1) {
        return provider.applyAccessCode((String) arg1);
    }
}
