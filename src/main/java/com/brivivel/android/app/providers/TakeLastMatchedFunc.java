package com.brivivel.android.app.providers;

import java.util.List;

/**
 * Applies count and filter to a whole List on each call, not item by item. The argument must be a
 * List or the cast throws.
 */
final class TakeLastMatchedFunc implements rx.c.e_2 {
    private final int count;

    private final rx.c.e_2 filter;

    private TakeLastMatchedFunc(final int count,
                                final rx.c.e_2 filter) {
        this.count = count;
        this.filter = filter;
    }

    public static rx.c.e_2 create(final int count,
                                  final rx.c.e_2 filter) {
        return new TakeLastMatchedFunc(count, filter);
    }

    @Override
    public Object call(Object arg1) {
        return ItemStreamer._lambda$takeLastItemsMatchedFilter$10(
                count, filter, (List) arg1);
    }
}
