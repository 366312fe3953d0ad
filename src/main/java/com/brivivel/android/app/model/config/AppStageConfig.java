/*
 * Plain holder of the stage's app id, event id, access code and details, with no logic.
 */
package com.brivivel.android.app.model.config;

/**
 * The configuration of one stage (an app and one of its events), as the server gives it.
 */
public class AppStageConfig {

    public String appId;
    public String eventId;
    /** The access code the stage was unlocked with, if any. */
    public String accessCode;
    public ConfigDetails data;
}
