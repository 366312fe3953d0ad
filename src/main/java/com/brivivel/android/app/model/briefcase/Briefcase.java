/*
 * Base of every briefcase kind: shared id, type, event, timestamp and hidden flag, plus
 * kind-specific attrs. Jackson reads the 'type' property to pick the subclass and, being visible,
 * also stores it in the type field; each subclass constructor sets type to its TYPE.
 */
package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Something an attendee keeps about an event: a favorite, a session in the personal schedule, a
 * note or a rating. A removed one is kept hidden, so that the removal reaches the server.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type", visible = true)
@JsonSubTypes({
        // 'schedule' maps to ScheduleBriefcase by its own name, not to its parent class.
        @JsonSubTypes.Type(value = BookmarkableBriefcase.class, name = BookmarkableBriefcase.TYPE),
        @JsonSubTypes.Type(value = ScheduleBriefcase.class, name = ScheduleBriefcase.TYPE),
        @JsonSubTypes.Type(value = NoteBriefcase.class, name = NoteBriefcase.TYPE),
        @JsonSubTypes.Type(value = RatingBriefcase.class, name = RatingBriefcase.TYPE)})
public abstract class Briefcase<A> {

    public static class Hidden {
        public boolean status;
    }

    public String id;
    public String type;
    public String event;
    /** When it was last changed, in milliseconds since the epoch. */
    public long timestamp;
    // Starts not hidden; isBriefcaseHidden also treats a null hidden, which JSON can set, as not
    // hidden.
    public Hidden hidden = new Hidden();
    public A attrs;

    protected Briefcase(String type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public boolean isBriefcaseHidden() {
        return hidden != null && hidden.status;
    }
}
