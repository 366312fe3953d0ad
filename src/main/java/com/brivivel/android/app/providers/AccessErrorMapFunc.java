/*
 * Stateless RxJava Func1 that casts each incoming item to Throwable and returns whatever
 * HoustonProvider.accessError produces for it.
 */
package com.brivivel.android.app.providers;

final class AccessErrorMapFunc implements rx.functions.Func1 {
    private static final AccessErrorMapFunc INSTANCE = new AccessErrorMapFunc();

    private AccessErrorMapFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object arg1) {
        return HoustonProvider.accessError((Throwable) arg1);
    }
}
