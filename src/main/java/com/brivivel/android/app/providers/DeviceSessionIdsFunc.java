/*
 * Stateless RxJava Func1 that maps a DeviceSessionIdsResponse item to SocialProvider.deviceIdOf's
 * result. Since the class has no fields, getInstance always hands out one shared instance.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.DeviceSessionIdsResponse;

final class DeviceSessionIdsFunc implements rx.functions.Func1 {
    private static final DeviceSessionIdsFunc INSTANCE = new DeviceSessionIdsFunc();

    private DeviceSessionIdsFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object arg1) {
        return SocialProvider.deviceIdOf((DeviceSessionIdsResponse) arg1);
    }
}
