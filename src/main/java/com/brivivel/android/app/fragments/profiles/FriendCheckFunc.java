/*
 * Lets an Rx chain map each network login state to AttendeeSocialController.checkFriendOnNetwork
 * while all other inputs stay fixed.
 */
package com.brivivel.android.app.fragments.profiles;

import rx.functions.Func1;

/**
 * Turns each login state into the Single of the friend check, with the button's values captured
 * at creation.
 */
final class FriendCheckFunc implements Func1 {

    /**
     * Both flags are final per instance; when the attendee or settings change, a new instance must
     * be created for the new values to take effect.
     */
    private final boolean checkConnections;
    private final boolean attendeeIsMe;
    private final AttendeeSocialController.NetworkButtonConfig config;
    private final String profileId;

    private FriendCheckFunc(boolean checkConnections, boolean attendeeIsMe,
                            AttendeeSocialController.NetworkButtonConfig config, String profileId) {
        this.checkConnections = checkConnections;
        this.attendeeIsMe = attendeeIsMe;
        this.config = config;
        this.profileId = profileId;
    }

    public static Func1 create(boolean checkConnections, boolean attendeeIsMe,
                               AttendeeSocialController.NetworkButtonConfig config, String profileId) {
        return new FriendCheckFunc(checkConnections, attendeeIsMe, config, profileId);
    }

    @Override
    public Object call(Object networkLoggedIn) {
        // Only the login state varies between calls; it must be a Boolean, else the cast throws.
        return AttendeeSocialController.checkFriendOnNetwork(checkConnections, attendeeIsMe, config,
                profileId, (Boolean) networkLoggedIn);
    }
}
