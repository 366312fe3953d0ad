/*
 * Rx action that passes each combined Triple from AttendeeSocialController.bindView to
 * applyAttendeeBinding, together with the root view, the g_2 value and the shared composite
 * subscription it was created with.
 */
package com.brivivel.android.app.fragments.profiles;

import android.view.View;

import com.brivivel.android.app.utils.Triple;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

final class BindViewAction implements Action1 {

    private final AttendeeSocialController controller;
    private final View view;
    private final com.androidsocialnetworks.lib.g_2 socialNetworks;
    private final CompositeSubscription subscriptions;

    private BindViewAction(
            AttendeeSocialController controller,
            View view,
            com.androidsocialnetworks.lib.g_2 socialNetworks,
            CompositeSubscription subscriptions) {
        this.controller = controller;
        this.view = view;
        this.socialNetworks = socialNetworks;
        this.subscriptions = subscriptions;
    }

    /**
     * Returns the raw Action1 type that subscribe expects, since the stream's element type is the
     * raw Triple.
     */
    public static Action1 create(AttendeeSocialController controller, View view, com.androidsocialnetworks.lib.g_2 socialNetworks, CompositeSubscription subscriptions) {
        return new BindViewAction(controller, view, socialNetworks, subscriptions);
    }

    @Override
    public void call(Object o) {
        controller.applyAttendeeBinding(view, socialNetworks, subscriptions, (Triple) o);
    }
}
