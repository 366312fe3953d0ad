/*
 * RxJava Func0 that returns the captured PersistenceManager's getSessionId on every call. The
 * lookup happens when the function runs, not when it is created.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.persistance.PersistenceManager;

final class SessionIdSupplier implements rx.functions.Func0 {
    private final PersistenceManager manager;

    private SessionIdSupplier(final PersistenceManager manager) {
        this.manager = manager;
    }

    public static rx.functions.Func0 create(final PersistenceManager manager) {
        return new SessionIdSupplier(manager);
    }

    @Override
    public Object call() {
        return manager.getSessionId();
    }
}
