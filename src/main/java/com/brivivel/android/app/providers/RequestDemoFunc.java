/*
 * Stateless RxJava Func1 that casts each item to a Retrofit Response and returns
 * HoustonProvider.demoAccepted's result. getInstance always returns the single shared instance.
 */
package com.brivivel.android.app.providers;

import retrofit.client.Response;

final class RequestDemoFunc implements rx.functions.Func1 {
    private static final RequestDemoFunc INSTANCE = new RequestDemoFunc();

    private RequestDemoFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object arg1) {
        return HoustonProvider.demoAccepted((Response) arg1);
    }
}
