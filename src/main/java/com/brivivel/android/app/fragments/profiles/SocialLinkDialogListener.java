/*
 * Dialog click listener for the single-item Facebook or Google chooser. It carries the network and
 * the attendee's profile id to AttendeeSocialController.openSocialNetworkLink together with the
 * dialog and the chosen index.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.DialogInterface;

import com.brivivel.android.app.model.SocialNetwork;

final class SocialLinkDialogListener implements DialogInterface.OnClickListener {

    private final AttendeeSocialController controller;
    private final SocialNetwork network;
    private final String profileId;

    private SocialLinkDialogListener(AttendeeSocialController controller, SocialNetwork network, String profileId) {
        this.controller = controller;
        this.network = network;
        this.profileId = profileId;
    }

    public static DialogInterface.OnClickListener create(AttendeeSocialController controller, SocialNetwork network, String profileId) {
        return new SocialLinkDialogListener(controller, network, profileId);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.openSocialNetworkLink(network, profileId, dialog, which);
    }
}
