/*
 * Base for features made of one list of guide items. After reading, bindItems writes this
 * feature's id and the subclass's type name into every item, so a single item shows which feature
 * it came from and what kind it is.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.List;

/**
 * A feature that lists guide items of one kind.
 */
public abstract class ListFeature<T extends GuideItem> extends Feature implements HasItems<T> {

    public List<T> items;

    /**
     * The type name its items are reported under, such as "speaker".
     */
    protected abstract String itemType();

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public void bindItems() {
        if (items != null) {
            for (T item : items) {
                item.featureId = id;
                // The type is asked of the subclass for each item, so overriding itemType alone
                // changes what every item is stamped with.
                item.type = itemType();
            }
        }
    }
}
