/*
 * RxJava Action0 that runs SocialProvider.forget with its captured key and AtomicReference. Its
 * call does the same as ClearSessionAction's, so either fits where a no-argument callback into
 * forget is needed.
 */
package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

final class CompletionAction implements rx.functions.Action0 {
    private final Object key;

    private final AtomicReference ref;

    private CompletionAction(final Object key,
                             final AtomicReference ref) {
        this.key = key;
        this.ref = ref;
    }

    public static rx.functions.Action0 create(final Object key,
                                  final AtomicReference ref) {
        return new CompletionAction(key, ref);
    }

    @Override
    public void call() {
        SocialProvider.forget(key, ref);
    }
}
