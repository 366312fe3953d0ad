/*
 * RxJava Func1 predicate that asks ItemStreamer.isWithinFirst whether an Identifiable item passes,
 * given an inner filter, a counter and a limit. The caller supplies the AtomicInteger and keeps
 * sharing it, so its count carries over between calls and to any other holder of the same counter.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.data.Identifiable;

import java.util.concurrent.atomic.AtomicInteger;

final class TakeFirstFilterFunc implements rx.functions.Func1 {
    private final rx.functions.Func1 filter;

    private final AtomicInteger counter;

    /**
     * Bound passed unchanged to isWithinFirst after the filter and counter.
     */
    private final int limit;

    private TakeFirstFilterFunc(final rx.functions.Func1 filter,
                                final AtomicInteger counter,
                                final int limit) {
        this.filter = filter;
        this.counter = counter;
        this.limit = limit;
    }

    public static rx.functions.Func1 create(final rx.functions.Func1 filter,
                                  final AtomicInteger counter,
                                  final int limit) {
        return new TakeFirstFilterFunc(filter, counter, limit);
    }

    @Override
    public Object call(Object arg1) {
        return ItemStreamer.isWithinFirst(
                filter, counter, limit, (Identifiable) arg1);
    }
}
