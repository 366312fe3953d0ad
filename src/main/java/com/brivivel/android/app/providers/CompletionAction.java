package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * No-argument action bound to a key and a shared reference. It forwards both to SocialProvider
 * each time it runs.
 */
final class CompletionAction implements rx.c.a_2 {
    private final Object key;

    private final AtomicReference ref;

    private CompletionAction(final Object key,
                             final AtomicReference ref) {
        this.key = key;
        this.ref = ref;
    }

    public static rx.c.a_2 create(final Object key,
                                  final AtomicReference ref) {
        return new CompletionAction(key, ref);
    }

    @Override
    public void a() {
        SocialProvider._lambda$null$8(key, ref);
    }
}
