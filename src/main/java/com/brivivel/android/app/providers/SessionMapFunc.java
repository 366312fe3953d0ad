/*
 * RxJava Func1 that passes each String item to the captured SocialProvider's publishLoginState. It
 * returns that method's result, whatever type it is.
 */
package com.brivivel.android.app.providers;

final class SessionMapFunc implements rx.functions.Func1 {
    private final SocialProvider provider;

    private SessionMapFunc(final SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(final SocialProvider provider) {
        return new SessionMapFunc(provider);
    }

    @Override
    public Object call(Object arg1) {
        return provider.publishLoginState((String) arg1);
    }
}
