/*
 * RxJava OnSubscribe that runs on every subscription and forwards the new Subscriber to the
 * captured SocialProvider's subscribeSession. It also passes a key and an AtomicReference fixed at
 * creation. It is the session-only counterpart of DeviceSubscribeAction, which also passes a
 * device reference. The reference object is shared, so all subscribers to one Observable use the
 * same holder.
 */
package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

final class SessionSubscribeAction implements rx.Observable.OnSubscribe {
    private final SocialProvider provider;

    private final Object key;

    private final AtomicReference sessionRef;

    private SessionSubscribeAction(final SocialProvider provider,
                                   final Object key,
                                   final AtomicReference sessionRef) {
        this.provider = provider;
        this.key = key;
        this.sessionRef = sessionRef;
    }

    public static rx.Observable.OnSubscribe create(final SocialProvider provider,
                                    final Object key,
                                    final AtomicReference sessionRef) {
        return new SessionSubscribeAction(provider, key, sessionRef);
    }

    @Override
    public void call(Object arg1) {
        provider.subscribeSession(key, sessionRef, (rx.Subscriber) arg1);
    }
}
