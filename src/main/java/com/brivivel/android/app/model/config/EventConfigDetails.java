/*
 * The event kind of configuration, presented by its card rather than by its appearance.
 */
package com.brivivel.android.app.model.config;

public class EventConfigDetails extends ConfigDetails {

    public EventCard card;

    @Override
    public boolean isSingle() {
        return false;
    }
}
