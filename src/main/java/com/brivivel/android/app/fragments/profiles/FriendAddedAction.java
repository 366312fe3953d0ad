/*
 * Binds a controller, its subscription group and a button config into an Action1, so a successful
 * connect can be reported to AttendeeSocialController.onFriendAdded from an Rx subscribe call.
 */
package com.brivivel.android.app.fragments.profiles;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Success callback of a connect attempt; the argument is the network's id.
 */
final class FriendAddedAction implements Action1 {

    /**
     * The action holds the controller, keeping it reachable as long as the subscription that owns
     * the action lives.
     */
    private final AttendeeSocialController controller;
    private final CompositeSubscription subscription;
    private final AttendeeSocialController.NetworkButtonConfig config;

    private FriendAddedAction(AttendeeSocialController controller, CompositeSubscription subscription,
                              AttendeeSocialController.NetworkButtonConfig config) {
        this.controller = controller;
        this.subscription = subscription;
        this.config = config;
    }

    public static Action1 create(AttendeeSocialController controller, CompositeSubscription subscription,
                                 AttendeeSocialController.NetworkButtonConfig config) {
        return new FriendAddedAction(controller, subscription, config);
    }

    @Override
    public void call(Object networkId) {
        // The network id must arrive as an Integer.
        controller.onFriendAdded(subscription, config, (Integer) networkId);
    }
}
