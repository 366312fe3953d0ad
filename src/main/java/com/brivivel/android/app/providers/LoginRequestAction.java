/*
 * RxJava Action1 that casts each item to LoginResponse and hands it to the captured
 * SocialProvider's onLoggedIn. Any state change is left to that provider method.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.profile.LoginResponse;

final class LoginRequestAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private LoginRequestAction(final SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(final SocialProvider provider) {
        return new LoginRequestAction(provider);
    }

    @Override
    public void call(Object arg1) {
        provider.onLoggedIn((LoginResponse) arg1);
    }
}
