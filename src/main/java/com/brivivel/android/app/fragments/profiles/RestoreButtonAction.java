/*
 * Action0 that calls AttendeeSocialController.restorePeculiarButton with the button's view,
 * config, profile id, callable, flags and subscription group, all fixed at create; it takes no
 * argument, so it fits an Rx hook that runs when a stream ends.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import java.util.concurrent.Callable;

import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

/**
 * When a connect attempt ends, either way, binds its button again for the login state.
 */
final class RestoreButtonAction implements Action0 {

    private final AttendeeSocialController controller;
    private final View view;
    private final AttendeeSocialController.NetworkButtonConfig config;
    private final String profileId;
    private final Callable callable;
    private final boolean checkFriends;
    private final boolean isMe;
    private final CompositeSubscription subscription;

    /**
     * Parameter order differs from LoginStateAction.create: here view comes before config and
     * profileId before callable; the distinct types catch most mix-ups, but checkFriends and isMe
     * are both boolean and must stay in this order.
     */
    private RestoreButtonAction(AttendeeSocialController controller, View view,
                                AttendeeSocialController.NetworkButtonConfig config, String profileId,
                                Callable callable, boolean checkFriends, boolean isMe,
                                CompositeSubscription subscription) {
        this.controller = controller;
        this.view = view;
        this.config = config;
        this.profileId = profileId;
        this.callable = callable;
        this.checkFriends = checkFriends;
        this.isMe = isMe;
        this.subscription = subscription;
    }

    public static Action0 create(AttendeeSocialController controller, View view,
                                 AttendeeSocialController.NetworkButtonConfig config, String profileId,
                                 Callable callable, boolean checkFriends, boolean isMe,
                                 CompositeSubscription subscription) {
        return new RestoreButtonAction(controller, view, config, profileId, callable, checkFriends,
                isMe, subscription);
    }

    @Override
    public void call() {
        // Nothing is read from the stream, so the same values are used each time the action runs.
        controller.restorePeculiarButton(view, config, profileId, callable, checkFriends, isMe,
                subscription);
    }
}
