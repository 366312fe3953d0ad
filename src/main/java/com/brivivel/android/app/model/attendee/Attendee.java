/*
 * Server model of an attendee that can be looked up by id and searched by its badge's name,
 * company and position.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;

/**
 * A person at the event. Precreated attendees were entered by the organizers and have not signed
 * up themselves.
 */
public class Attendee implements Identifiable, SearchableItem {

    public String id;
    public Badge badge;
    public Profile profile;
    public boolean precreated;
    public boolean banned;
    /** Leaderboard points. */
    public int rating;

    @Override
    public String getId() {
        return id;
    }

    public boolean isBanned() {
        return banned;
    }

    /**
     * Shown even where the hub hides precreated profiles: the attendee signed up.
     */
    public boolean isPrecreatedShowable() {
        return !precreated;
    }

    @Override
    public String[] getSearchableTexts() {
        // With no badge or no badge attributes, nothing is searchable and an empty array comes
        // back; otherwise all three entries are returned, null ones included.
        return badge == null || badge.attrs == null ? new String[0]
                : new String[] {badge.attrs.name, badge.attrs.company, badge.attrs.position};
    }
}
