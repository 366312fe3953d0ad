/*
 * Listener for the contact button that calls AttendeeVCardController.onVCardClicked with the badge
 * attributes, hub settings and activity it was created with, plus the tapped view.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.requestademo.HubSettings;

/**
 * Contact button listener; the badge, settings and activity are captured when it is bound.
 */
final class VCardClickListener implements View.OnClickListener {

    private final AttendeeVCardController controller;
    /**
     * These are the values at creation; a later badge or settings update reaches a click only
     * through a new listener created with them.
     */
    private final BadgeAttributes badgeAttributes;
    private final HubSettings settings;
    private final BaseAppActivity activity;

    private VCardClickListener(AttendeeVCardController controller, BadgeAttributes badgeAttributes,
                               HubSettings settings, BaseAppActivity activity) {
        this.controller = controller;
        this.badgeAttributes = badgeAttributes;
        this.settings = settings;
        this.activity = activity;
    }

    public static View.OnClickListener create(AttendeeVCardController controller,
                                              BadgeAttributes badgeAttributes, HubSettings settings,
                                              BaseAppActivity activity) {
        return new VCardClickListener(controller, badgeAttributes, settings, activity);
    }

    @Override
    public void onClick(View v) {
        // The activity stays referenced until the listener is dropped from the view.
        controller.onVCardClicked(badgeAttributes, settings, activity, v);
    }
}
