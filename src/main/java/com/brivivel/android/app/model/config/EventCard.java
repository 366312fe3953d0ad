/*
 * Plain holder for an event's summary card, filled by Jackson from the server's fields.
 */
package com.brivivel.android.app.model.config;

/**
 * What an event shows of itself in a list of events and in the timeline's header.
 */
public class EventCard {

    public String id;
    public String name;
    public String dates;
    public String location;
    public String image;
}
