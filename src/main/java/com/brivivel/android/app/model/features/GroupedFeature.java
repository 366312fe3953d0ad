/*
 * Lets list screens ask any feature whether to show group headings, and which heading each item
 * falls under.
 */
package com.brivivel.android.app.model.features;

import com.brivivel.android.app.model.features.items.GroupedItem;

/**
 * A feature that may show its items under group names.
 */
public interface GroupedFeature {

    boolean isGrouped();

    /**
     * The name of the item's group, or null when the item is in none.
     */
    String getGroupName(GroupedItem item);
}
