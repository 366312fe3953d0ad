/*
 * A plain id and display name pair with no behaviour.
 */
package com.brivivel.android.app.model.attendee;

/**
 * A mark the organizers put on badges, such as "Speaker" or "Press".
 */
public class BadgeTag {

    public String id;
    public String name;
}
