/*
 * RxJava Func1 that receives a whole List and returns ItemStreamer.lastMatched for it, with a
 * count and a filter fixed at creation. The constructor takes the count before the filter, while
 * TakeFirstFilterFunc takes its filter first.
 */
package com.brivivel.android.app.providers;

import java.util.List;

final class TakeLastMatchedFunc implements rx.functions.Func1 {
    private final int count;

    private final rx.functions.Func1 filter;

    private TakeLastMatchedFunc(final int count,
                                final rx.functions.Func1 filter) {
        this.count = count;
        this.filter = filter;
    }

    public static rx.functions.Func1 create(final int count,
                                  final rx.functions.Func1 filter) {
        return new TakeLastMatchedFunc(count, filter);
    }

    @Override
    public Object call(Object arg1) {
        return ItemStreamer.lastMatched(
                count, filter, (List) arg1);
    }
}
