/*
 * Pairs a post with its author's attendee record in a single response.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;

/**
 * A post with its author, as a post's own screen shows it.
 */
public class TimelineDetails {

    public PostTimeLineItem item;
    public Attendee author;
}
