/*
 * A speaker, grouped by the group field and searched by name, position and company; the bio and
 * photo are not searched.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.GuideItem;

public class Speaker extends GuideItem implements GroupedItem {

    public String name;
    public String position;
    public String company;
    public String photo;
    public String bio;
    public String group;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getGroupId() {
        return group;
    }

    @Override
    public String[] getSearchableTexts() {
        return new String[] {name, position, company};
    }
}
