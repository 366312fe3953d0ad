/*
 * An exhibitor entry. Its category serves as its group id, and its name, booth and description are
 * searched; the website and logo are not.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.GuideItem;

public class Exhibitor extends GuideItem implements GroupedItem {

    public String name;
    public String booth;
    public String logo;
    public String description;
    public String website;
    public String category;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getGroupId() {
        return category;
    }

    @Override
    public String[] getSearchableTexts() {
        return new String[] {name, booth, description};
    }
}
