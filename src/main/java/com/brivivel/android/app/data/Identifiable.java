/*
 * Declares one accessor, getId; GuideItem returns its public id field through it.
 */
package com.brivivel.android.app.data;

/**
 * Anything the server gives an id: items, attendees, timeline entries.
 */
public interface Identifiable {

    String getId();
}
