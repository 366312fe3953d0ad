/*
 * Callable that defers AttendeeSocialController.extractTwitterName until the show-profile item is
 * chosen. The name or nickname it returns is used as the Twitter profile id.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.model.attendee.Attendee;

import java.util.concurrent.Callable;

final class TwitterNameCallable implements Callable {

    private final AttendeeSocialController controller;
    private final Attendee attendee;

    private TwitterNameCallable(AttendeeSocialController controller, Attendee attendee) {
        this.controller = controller;
        this.attendee = attendee;
    }

    public static Callable create(AttendeeSocialController controller, Attendee attendee) {
        return new TwitterNameCallable(controller, attendee);
    }

    @Override
    public Object call() throws Exception {
        return controller.extractTwitterName(attendee);
    }
}
