/*
 * Stateless RxJava Func1 that maps a Throwable item to HoustonProvider.demoFailed's result.
 * getInstance always returns the one shared instance.
 */
package com.brivivel.android.app.providers;

final class RequestDemoErrorFunc implements rx.functions.Func1 {
    private static final RequestDemoErrorFunc INSTANCE = new RequestDemoErrorFunc();

    private RequestDemoErrorFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object arg1) {
        return HoustonProvider.demoFailed((Throwable) arg1);
    }
}
