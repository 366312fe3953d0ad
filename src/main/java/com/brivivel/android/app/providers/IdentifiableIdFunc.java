/*
 * Stateless RxJava Func1 that maps each Identifiable item to its getId value through one shared
 * instance. An item that is not Identifiable fails the cast.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.data.Identifiable;

final class IdentifiableIdFunc implements rx.functions.Func1 {
    private static final IdentifiableIdFunc INSTANCE = new IdentifiableIdFunc();

    private IdentifiableIdFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object arg1) {
        return ((Identifiable) arg1).getId();
    }
}
