/*
 * Passes each network login state, together with the button's fixed config, view, callable,
 * profile id, flags and subscription group, to AttendeeSocialController.onLoginStateChanged.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Rebinds a network button on each login state, with every value the button needs captured.
 */
final class LoginStateAction implements Action1 {

    private final AttendeeSocialController controller;
    private final AttendeeSocialController.NetworkButtonConfig config;
    private final View view;
    private final Callable callable;
    private final String profileId;
    /**
     * checkFriends and isMe are both boolean, so swapping them at a call to create compiles and
     * silently changes behaviour; keep the order of create, which matches onLoginStateChanged.
     */
    private final boolean checkFriends;
    private final boolean isMe;
    /**
     * The shared subscription group handed on to the controller on every call.
     */
    private final CompositeSubscription subscription;

    private LoginStateAction(AttendeeSocialController controller,
                             AttendeeSocialController.NetworkButtonConfig config, View view,
                             Callable callable, String profileId, boolean checkFriends,
                             boolean isMe, CompositeSubscription subscription) {
        this.controller = controller;
        this.config = config;
        this.view = view;
        this.callable = callable;
        this.profileId = profileId;
        this.checkFriends = checkFriends;
        this.isMe = isMe;
        this.subscription = subscription;
    }

    public static Action1 create(AttendeeSocialController controller,
                                 AttendeeSocialController.NetworkButtonConfig config, View view,
                                 Callable callable, String profileId, boolean checkFriends,
                                 boolean isMe, CompositeSubscription subscription) {
        return new LoginStateAction(controller, config, view, callable, profileId, checkFriends, isMe,
                subscription);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object networkLoggedIn) {
        // The login state must be a Boolean; a null one passes the cast and reaches the controller
        // as null.
        controller.onLoginStateChanged(config, view, callable, profileId, checkFriends, isMe,
                subscription, (Boolean) networkLoggedIn);
    }
}
