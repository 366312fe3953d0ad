/*
 * Callable that defers AttendeeSocialController.extractLinkedinProfileUrl until the show-profile
 * item is chosen. Parse errors surface from call to handleConnectOption, which reports them to the
 * user.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.model.attendee.Attendee;

import java.util.concurrent.Callable;

final class LinkedinProfileUrlCallable implements Callable {

    private final AttendeeSocialController controller;
    private final Attendee attendee;

    private LinkedinProfileUrlCallable(AttendeeSocialController controller, Attendee attendee) {
        this.controller = controller;
        this.attendee = attendee;
    }

    public static Callable create(AttendeeSocialController controller, Attendee attendee) {
        return new LinkedinProfileUrlCallable(controller, attendee);
    }

    @Override
    public Object call() throws Exception {
        return controller.extractLinkedinProfileUrl(attendee);
    }
}
