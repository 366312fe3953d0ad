/*
 * A schedule session, ordered by its start and end times. The title, location and description are
 * searched. Because bookmarkable defaults to true, a session whose data lacks that field stays
 * favoritable.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.GuideItem;

/**
 * A schedule entry. Only bookmarkable sessions can be favorited, rated or added to a personal
 * schedule; breaks and the like are not.
 */
public class Session extends GuideItem {

    public String title;
    public String description;
    public String location;
    /** Start and end, in milliseconds since the epoch. */
    public long start;
    public long end;
    public boolean bookmarkable = true;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String[] getSearchableTexts() {
        return new String[] {title, location, description};
    }
}
