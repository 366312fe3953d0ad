/*
 * Stateless RxJava Func2 that casts both arguments to Identifiable and returns
 * ItemStreamer.sameId's result for the pair. getInstance always hands out the one shared instance.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.data.Identifiable;

final class IdentifiableMatchFunc implements rx.functions.Func2 {
    private static final IdentifiableMatchFunc INSTANCE = new IdentifiableMatchFunc();

    private IdentifiableMatchFunc() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object arg1, Object arg2) {
        return ItemStreamer.sameId((Identifiable) arg1, (Identifiable) arg2);
    }
}
