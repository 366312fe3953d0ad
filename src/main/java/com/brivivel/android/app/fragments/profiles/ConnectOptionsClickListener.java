/*
 * View click listener set by AttendeeSocialController.onLoginStateChanged on a Twitter or LinkedIn
 * button. It keeps the item labels and binding arguments from that state and, on click, asks
 * showConnectOptions to show them in a dialog, passing the clicked view along.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import java.util.List;
import java.util.concurrent.Callable;

import rx.subscriptions.CompositeSubscription;

final class ConnectOptionsClickListener implements View.OnClickListener {

    private final AttendeeSocialController controller;
    /**
     * The labels in dialog order: the show-profile label first, then the connect label when
     * connecting was offered.
     */
    private final List items;
    private final Callable callable;
    private final AttendeeSocialController.NetworkButtonConfig config;
    private final View view;
    private final String friendId;
    private final boolean checkFriends;
    private final boolean isMe;
    private final CompositeSubscription subscriptions;

    private ConnectOptionsClickListener(
            AttendeeSocialController controller,
            List items,
            Callable callable,
            AttendeeSocialController.NetworkButtonConfig config,
            View view,
            String friendId,
            boolean checkFriends,
            boolean isMe,
            CompositeSubscription subscriptions) {
        this.controller = controller;
        this.items = items;
        this.callable = callable;
        this.config = config;
        this.view = view;
        this.friendId = friendId;
        this.checkFriends = checkFriends;
        this.isMe = isMe;
        this.subscriptions = subscriptions;
    }

    /**
     * A new listener is built for each login-state value, so the items reflect the latest result.
     */
    public static View.OnClickListener create(AttendeeSocialController controller, List items, Callable callable, AttendeeSocialController.NetworkButtonConfig config, View view, String friendId, boolean checkFriends, boolean isMe, CompositeSubscription subscriptions) {
        return new ConnectOptionsClickListener(controller, items, callable, config, view, friendId, checkFriends, isMe, subscriptions);
    }

    @Override
    public void onClick(View v) {
        controller.showConnectOptions(items, callable, config, view, friendId, checkFriends, isMe, subscriptions, v);
    }
}
