/*
 * RxJava OnSubscribe that runs each time the resulting Observable is subscribed. It passes the new
 * Subscriber to SocialProvider.subscribeDevice, along with a key and two AtomicReferences captured
 * at creation. The references are held as shared objects, so every subscription to the same
 * Observable works on the same session and device holders.
 */
package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

final class DeviceSubscribeAction implements rx.Observable.OnSubscribe {
    private final SocialProvider provider;

    private final Object key;

    private final AtomicReference sessionRef;

    private final AtomicReference deviceRef;

    private DeviceSubscribeAction(final SocialProvider provider,
                                  final Object key,
                                  final AtomicReference sessionRef,
                                  final AtomicReference deviceRef) {
        this.provider = provider;
        this.key = key;
        this.sessionRef = sessionRef;
        this.deviceRef = deviceRef;
    }

    public static rx.Observable.OnSubscribe create(final SocialProvider provider,
                                    final Object key,
                                    final AtomicReference sessionRef,
                                    final AtomicReference deviceRef) {
        return new DeviceSubscribeAction(provider, key, sessionRef, deviceRef);
    }

    @Override
    public void call(Object arg1) {
        // Argument order matters here: sessionRef goes before deviceRef, matching
        // subscribeDevice's parameter order, and the subscriber comes last.
        provider.subscribeDevice(key, sessionRef, deviceRef, (rx.Subscriber) arg1);
    }
}
