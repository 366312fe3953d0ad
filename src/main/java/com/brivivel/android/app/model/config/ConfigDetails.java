/*
 * Models a stage's configuration, which Jackson reads as one of two subclasses chosen by the JSON
 * "kind" property. Both kinds share an appearance, and isSingle tells callers which of the two
 * ways to present the stage.
 */
package com.brivivel.android.app.model.config;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A stage's configuration: a single app ("app") or one event of a hub ("event").
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "kind")
@JsonSubTypes({
        @JsonSubTypes.Type(value = AppConfigDetails.class, name = "app"),
        @JsonSubTypes.Type(value = EventConfigDetails.class, name = "event")})
public abstract class ConfigDetails {

    public Appearance appearance;

    /**
     * True for a single app, which is shown by its appearance; an event is shown by its card.
     */
    public abstract boolean isSingle();
}
