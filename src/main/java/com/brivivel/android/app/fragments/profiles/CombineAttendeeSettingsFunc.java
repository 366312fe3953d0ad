/*
 * Adapts AttendeeSocialController.combineAttendeeSettings to the raw Func3 that a three-stream
 * combine needs; having no fields, it needs no per-screen copy.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.HubSettings;

import rx.functions.Func3;

/**
 * Stateless, so one shared instance joins every attendee, flag and settings into a Triple.
 */
final class CombineAttendeeSettingsFunc implements Func3 {

    private static final CombineAttendeeSettingsFunc INSTANCE = new CombineAttendeeSettingsFunc();

    private CombineAttendeeSettingsFunc() { }

    public static Func3 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object attendee, Object me, Object settings) {
        // Arguments are cast in order: attendee, Boolean flag, HubSettings; sources combined in
        // another order fail with ClassCastException.
        return AttendeeSocialController.combineAttendeeSettings((Attendee) attendee, (Boolean) me,
                (HubSettings) settings);
    }
}
