/*
 * RxJava Action1 that stores each String item through the captured PersistenceManager's
 * saveSessionId. SessionIdSupplier reads the value back through getSessionId on a manager.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.persistance.PersistenceManager;

final class SaveSessionIdAction implements rx.functions.Action1 {
    private final PersistenceManager manager;

    private SaveSessionIdAction(final PersistenceManager manager) {
        this.manager = manager;
    }

    public static rx.functions.Action1 create(final PersistenceManager manager) {
        return new SaveSessionIdAction(manager);
    }

    @Override
    public void call(Object arg1) {
        manager.saveSessionId((String) arg1);
    }
}
