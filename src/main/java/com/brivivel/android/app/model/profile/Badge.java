/*
 * The badge a profile shows: its id, the holder's attributes and the ids of its tags.
 */
package com.brivivel.android.app.model.profile;

import java.util.List;

public class Badge {

    public String id;
    public BadgeAttributes attrs;
    /** Ids of the badge tags the holder is marked with. */
    public List<String> tags;
}
