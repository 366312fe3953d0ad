/*
 * Reuses the speaker list, changing the reported item type to "staff".
 */
package com.brivivel.android.app.model.features.guide.list;

/**
 * The event's staff, listed like speakers.
 */
public class StaffFeature extends SpeakersFeature {

    @Override
    protected String itemType() {
        return "staff";
    }
}
