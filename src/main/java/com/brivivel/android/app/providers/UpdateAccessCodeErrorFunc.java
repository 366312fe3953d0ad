/*
 * Stateless RxJava Func1 that maps a Throwable item to HoustonProvider.codeRejected's result.
 * getInstance always returns the one shared instance.
 */
package com.brivivel.android.app.providers;

final class UpdateAccessCodeErrorFunc implements rx.functions.Func1 {
    private static final UpdateAccessCodeErrorFunc INSTANCE = new UpdateAccessCodeErrorFunc();

    private UpdateAccessCodeErrorFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object arg1) {
        return HoustonProvider.codeRejected((Throwable) arg1);
    }
}
