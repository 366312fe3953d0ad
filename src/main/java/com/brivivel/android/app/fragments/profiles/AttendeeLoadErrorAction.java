/*
 * Hands each error the attendee binding reports to AttendeeSocialController's logger, through one
 * shared instance.
 */
package com.brivivel.android.app.fragments.profiles;

import rx.functions.Action1;

/**
 * Stateless error callback of the attendee binding; the argument must be a Throwable.
 */
final class AttendeeLoadErrorAction implements Action1 {

    private static final AttendeeLoadErrorAction INSTANCE = new AttendeeLoadErrorAction();

    private AttendeeLoadErrorAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // A non-Throwable argument fails here with ClassCastException.
        AttendeeSocialController.logAttendeeLoadError((Throwable) o);
    }
}
