/*
 * RxJava Action1 that casts each item to DeviceSessionIdsResponse and passes it to the captured
 * SocialProvider's dropEndedSession. It returns nothing, so any effect lies in that provider
 * method.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.DeviceSessionIdsResponse;

final class DeviceSessionIdsAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private DeviceSessionIdsAction(final SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(final SocialProvider provider) {
        return new DeviceSessionIdsAction(provider);
    }

    @Override
    public void call(Object arg1) {
        provider.dropEndedSession((DeviceSessionIdsResponse) arg1);
    }
}
