/*
 * RxJava callback that casts each emitted value to HubSettings and passes it, with the view holder
 * captured at creation, to the fragment's showAllowedButtons.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.requestademo.HubSettings;

import rx.functions.Action1;

final class SocialButtonsSettingsConsumer implements Action1 {

    private final SocialButtonsFragment fragment;
    /**
     * Fixed at creation, so every settings value emitted to this consumer is applied to the same
     * holder's buttons.
     */
    private final SocialButtonsFragment.ButtonsViewHolder holder;

    private SocialButtonsSettingsConsumer(final SocialButtonsFragment frag, final SocialButtonsFragment.ButtonsViewHolder hol) {
        fragment = frag;
        holder = hol;
    }

    public static Action1 create(final SocialButtonsFragment fragment, final SocialButtonsFragment.ButtonsViewHolder holder) {
        return new SocialButtonsSettingsConsumer(fragment, holder);
    }

    @Override
    public void call(final Object x) {
        fragment.showAllowedButtons(holder, (HubSettings) x);
    }

}
