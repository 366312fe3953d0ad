/*
 * Adds the optional link and photo fields to a written timeline entry.
 */
package com.brivivel.android.app.model.timeline;

/**
 * A post: a text with an optional link and photo.
 */
public class PostTimeLineItem extends AbstractTimeLineContentItem {

    public String link;
    public String photo;
}
