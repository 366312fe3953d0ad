/*
 * RxJava Action1 that hands each String item, together with a key fixed at creation, to the
 * captured SocialProvider's useSession. Unlike SessionRefAction, it calls an instance method and
 * holds no AtomicReference.
 */
package com.brivivel.android.app.providers;

final class SessionStringAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private final Object key;

    private SessionStringAction(final SocialProvider provider,
                                final Object key) {
        this.provider = provider;
        this.key = key;
    }

    public static rx.functions.Action1 create(final SocialProvider provider,
                                  final Object key) {
        return new SessionStringAction(provider, key);
    }

    @Override
    public void call(Object arg1) {
        provider.useSession(key, (String) arg1);
    }
}
