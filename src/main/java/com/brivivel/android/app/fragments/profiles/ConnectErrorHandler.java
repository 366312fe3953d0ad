/*
 * Error callback for the add-friend chain in AttendeeSocialController.connectAction. It casts the
 * error to Throwable and hands it, with the attendee's profile id and the button config, to
 * onFriendAddError.
 */
package com.brivivel.android.app.fragments.profiles;

import rx.functions.Action1;

final class ConnectErrorHandler implements Action1 {

    private final AttendeeSocialController controller;
    private final String friendId;
    private final AttendeeSocialController.NetworkButtonConfig config;

    private ConnectErrorHandler(AttendeeSocialController controller, String friendId, AttendeeSocialController.NetworkButtonConfig config) {
        this.controller = controller;
        this.friendId = friendId;
        this.config = config;
    }

    public static Action1 create(AttendeeSocialController controller, String friendId, AttendeeSocialController.NetworkButtonConfig config) {
        return new ConnectErrorHandler(controller, friendId, config);
    }

    @Override
    public void call(Object o) {
        controller.onFriendAddError(friendId, config, (Throwable) o);
    }
}
