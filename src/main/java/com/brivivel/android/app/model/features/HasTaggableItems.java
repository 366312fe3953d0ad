/*
 * Lets callers find, in any feature, the items that notes can be attached to.
 */
package com.brivivel.android.app.model.features;

import com.brivivel.android.app.data.GuideItem;

import java.util.List;

/**
 * A feature whose items notes can be attached to.
 */
public interface HasTaggableItems {

    List<? extends GuideItem> getTaggableItems();
}
