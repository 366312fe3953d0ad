/*
 * Carries a network button's config and a profile id into an Rx chain, so that each network id
 * emitted there becomes the add-friend Observable that AttendeeSocialController builds for that
 * network.
 */
package com.brivivel.android.app.fragments.profiles;

import rx.functions.Func1;

/**
 * After the network login, adds the person captured at creation as a friend.
 */
final class AddFriendFunc implements Func1 {

    private final AttendeeSocialController.NetworkButtonConfig config;
    private final String profileId;

    private AddFriendFunc(AttendeeSocialController.NetworkButtonConfig config, String profileId) {
        this.config = config;
        this.profileId = profileId;
    }

    public static Func1 create(AttendeeSocialController.NetworkButtonConfig config, String profileId) {
        return new AddFriendFunc(config, profileId);
    }

    @Override
    public Object call(Object networkId) {
        // The input must be an Integer; anything else fails with ClassCastException.
        return AttendeeSocialController.addFriendObservable(config, profileId, (Integer) networkId);
    }
}
