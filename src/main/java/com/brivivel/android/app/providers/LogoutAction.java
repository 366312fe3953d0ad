/*
 * RxJava Action1 that passes each String item to the captured SocialProvider's onLoggedOut. An
 * item that is not a String fails the cast with ClassCastException.
 */
package com.brivivel.android.app.providers;

final class LogoutAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private LogoutAction(final SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(final SocialProvider provider) {
        return new LogoutAction(provider);
    }

    @Override
    public void call(Object arg1) {
        provider.onLoggedOut((String) arg1);
    }
}
