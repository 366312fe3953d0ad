/*
 * RxJava Action0 that, when run, calls SocialProvider.forget with the key and AtomicReference
 * captured at creation. Neither value is read or changed here; both are passed on exactly as
 * given.
 */
package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

final class ClearSessionAction implements rx.functions.Action0 {
    private final Object key;

    private final AtomicReference ref;

    private ClearSessionAction(final Object key,
                               final AtomicReference ref) {
        this.key = key;
        this.ref = ref;
    }

    public static rx.functions.Action0 create(final Object key,
                                  final AtomicReference ref) {
        return new ClearSessionAction(key, ref);
    }

    @Override
    public void call() {
        SocialProvider.forget(key, ref);
    }
}
