/*
 * Dialog click listener for the show-profile or connect options of a Twitter or LinkedIn button.
 * It holds everything that AttendeeSocialController.handleConnectOption needs, including the lazy
 * profile-id callable, the button config and view, the attendee's id, the connection and is-me
 * flags and the shared composite subscription. It forwards each choice with the dialog and the
 * chosen index.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.DialogInterface;
import android.view.View;

import java.util.concurrent.Callable;

import rx.subscriptions.CompositeSubscription;

final class ConnectOptionSelectListener implements DialogInterface.OnClickListener {

    private final AttendeeSocialController controller;
    private final Callable callable;
    private final AttendeeSocialController.NetworkButtonConfig config;
    private final View view;
    private final String friendId;
    private final boolean checkFriends;
    private final boolean isMe;
    private final CompositeSubscription subscription;

    private ConnectOptionSelectListener(
            AttendeeSocialController controller,
            Callable callable,
            AttendeeSocialController.NetworkButtonConfig config,
            View view,
            String friendId,
            boolean checkFriends,
            boolean isMe,
            CompositeSubscription subscription) {
        this.controller = controller;
        this.callable = callable;
        this.config = config;
        this.view = view;
        this.friendId = friendId;
        this.checkFriends = checkFriends;
        this.isMe = isMe;
        this.subscription = subscription;
    }

    /**
     * The arguments are stored in this order and passed back unchanged, so checkFriends and isMe
     * must not be swapped when calling.
     */
    public static DialogInterface.OnClickListener create(AttendeeSocialController controller, Callable callable, AttendeeSocialController.NetworkButtonConfig config, View view, String friendId, boolean checkFriends, boolean isMe, CompositeSubscription subscription) {
        return new ConnectOptionSelectListener(controller, callable, config, view, friendId, checkFriends, isMe, subscription);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.handleConnectOption(callable, config, view, friendId, checkFriends, isMe, subscription, dialog, which);
    }
}
