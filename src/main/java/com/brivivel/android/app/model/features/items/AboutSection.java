/*
 * One section of the about page: a titled text. The title is its GuideItem title, and both the
 * title and the body are searched.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.GuideItem;

public class AboutSection extends GuideItem {

    public String title;
    public String text;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String[] getSearchableTexts() {
        return new String[] {title, text};
    }
}
