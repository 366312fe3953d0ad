/*
 * RxJava Func1 that maps each String item to the captured SocialProvider's savedSessionId result.
 * An item that is not a String fails the cast with ClassCastException.
 */
package com.brivivel.android.app.providers;

final class SessionIdMapFunc implements rx.functions.Func1 {
    private final SocialProvider provider;

    private SessionIdMapFunc(final SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(final SocialProvider provider) {
        return new SessionIdMapFunc(provider);
    }

    @Override
    public Object call(Object arg1) {
        return provider.savedSessionId((String) arg1);
    }
}
