/*
 * RxJava Action1 that calls SocialProvider.keep for each String item, passing the key and
 * AtomicReference captured at creation plus that item. It is the counterpart of ClearSessionAction
 * and CompletionAction, which call forget with the same kind of key and reference.
 */
package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

final class SessionRefAction implements rx.functions.Action1 {
    private final Object key;

    private final AtomicReference ref;

    private SessionRefAction(final Object key,
                             final AtomicReference ref) {
        this.key = key;
        this.ref = ref;
    }

    public static rx.functions.Action1 create(final Object key,
                                  final AtomicReference ref) {
        return new SessionRefAction(key, ref);
    }

    @Override
    public void call(Object arg1) {
        SocialProvider.keep(key, ref, (String) arg1);
    }
}
