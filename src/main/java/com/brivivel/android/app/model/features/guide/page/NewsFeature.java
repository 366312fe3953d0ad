/*
 * Holds one text field and keeps the base binding, which does nothing.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;

/**
 * A page of news: one text, no items.
 */
public class NewsFeature extends Feature {

    public String text;
}
