/*
 * RxJava Action1 that casts each item to ProfileSessionListResponse and passes it to the captured
 * SocialProvider. The provider method it invokes is onSessionsLeft; it returns nothing, so any
 * effect happens there.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.profile.ProfileSessionListResponse;

final class LogoutFromAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private LogoutFromAction(final SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(final SocialProvider provider) {
        return new LogoutFromAction(provider);
    }

    @Override
    public void call(Object arg1) {
        provider.onSessionsLeft((ProfileSessionListResponse) arg1);
    }
}
