/*
 * A sponsor, grouped by its level so that sponsors of one level share a group name, and searched
 * by name and description.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.GuideItem;

public class Sponsor extends GuideItem implements GroupedItem {

    public String name;
    public String logo;
    public String description;
    public String website;
    public String level;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getGroupId() {
        return level;
    }

    @Override
    public String[] getSearchableTexts() {
        return new String[] {name, description};
    }
}
