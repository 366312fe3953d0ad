/*
 * Adds a title, image and link to a timeline item; KeenHelper reports views of it by id.
 */
package com.brivivel.android.app.model.ads;

import com.brivivel.android.app.model.timeline.TimeLineItem;

/**
 * A sponsor's advertisement shown between the timeline's posts.
 */
public class Advertisement extends TimeLineItem {

    public String title;
    public String image;
    public String link;
}
