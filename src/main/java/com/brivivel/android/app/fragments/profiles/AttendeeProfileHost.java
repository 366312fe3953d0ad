/*
 * Lets a controller follow the shown attendee, and whether that is the signed-in person, as Rx
 * streams without knowing the screen.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.Observable;

/**
 * The screen that shows an attendee's profile.
 */
public interface AttendeeProfileHost {

    Observable<Attendee> getAttendeeObservable();

    /**
     * Whether the attendee shown is the signed-in person.
     */
    Observable<Boolean> isMe();
}
