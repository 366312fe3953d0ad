/*
 * Click listener that passes a network, its title and a profile id to
 * AttendeeSocialController.showSocialNetworkChooser when its view is tapped.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import com.brivivel.android.app.model.SocialNetwork;

/**
 * Opens the one-entry dialog of a network that offers only the profile link.
 */
final class ProfileLinkClickListener implements View.OnClickListener {

    /**
     * The listener keeps the controller reachable for as long as the view holds it.
     */
    private final AttendeeSocialController controller;
    private final String title;
    private final SocialNetwork network;
    private final String profileId;

    private ProfileLinkClickListener(AttendeeSocialController controller, String title,
                                     SocialNetwork network, String profileId) {
        this.controller = controller;
        this.title = title;
        this.network = network;
        this.profileId = profileId;
    }

    public static View.OnClickListener create(AttendeeSocialController controller, String title,
                                              SocialNetwork network, String profileId) {
        return new ProfileLinkClickListener(controller, title, network, profileId);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is passed on with the values captured at create, which stay fixed for
        // the listener's life.
        controller.showSocialNetworkChooser(title, network, profileId, v);
    }
}
