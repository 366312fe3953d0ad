/*
 * Lets a grouped feature look up an item's group name by the item's id.
 */
package com.brivivel.android.app.model.features.items;

/**
 * An item that belongs to one of its feature's groups, or to none when the id is null.
 */
public interface GroupedItem {

    String getGroupId();
}
