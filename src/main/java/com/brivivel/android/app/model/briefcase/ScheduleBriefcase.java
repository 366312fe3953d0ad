/*
 * Same attrs and getItemId as a favorite; only the type, 'schedule', differs.
 */
package com.brivivel.android.app.model.briefcase;

/**
 * A session in the attendee's personal schedule, which also makes it a favorite.
 */
public class ScheduleBriefcase extends BookmarkableBriefcase {

    public static final String TYPE = "schedule";

    public ScheduleBriefcase() {
        super(TYPE);
    }
}
