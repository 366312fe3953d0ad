/*
 * Adds author and text fields to timeline entries; the hidden flag marks an entry that the
 * moderators hid.
 */
package com.brivivel.android.app.model.timeline;

/**
 * An entry written by an attendee. The moderators may hide it; its author still sees it.
 */
public abstract class AbstractTimeLineContentItem extends TimeLineItem {

    public String authorId;
    public String authorName;
    public String authorIcon;
    public String text;
    public boolean hidden;
}
