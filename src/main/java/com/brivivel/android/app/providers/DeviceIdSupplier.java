/*
 * RxJava Func0 that asks the captured PersistenceManager for the device id on each call. The
 * lookup therefore happens when the function runs, not once at creation.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.persistance.PersistenceManager;

final class DeviceIdSupplier implements rx.functions.Func0 {
    private final PersistenceManager manager;

    private DeviceIdSupplier(final PersistenceManager manager) {
        this.manager = manager;
    }

    public static rx.functions.Func0 create(final PersistenceManager manager) {
        return new DeviceIdSupplier(manager);
    }

    @Override
    public Object call() {
        return manager.getDeviceId();
    }
}
