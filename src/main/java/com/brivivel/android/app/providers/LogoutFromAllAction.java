/*
 * RxJava Action1 that passes each String item to the captured SocialProvider's
 * onLoggedOutEverywhere. It differs from LogoutAction only in which provider method it calls.
 */
package com.brivivel.android.app.providers;

final class LogoutFromAllAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private LogoutFromAllAction(final SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(final SocialProvider provider) {
        return new LogoutFromAllAction(provider);
    }

    @Override
    public void call(Object arg1) {
        provider.onLoggedOutEverywhere((String) arg1);
    }
}
