/*
 * Extends the plain list feature so that one items list serves favorites, notes and grouping. The
 * grouped flag and the group list come from the server, and each item is matched to a group by id.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.data.GuideItem;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.items.GroupedItem;

import java.util.List;

/**
 * A list of items that can be favorited, noted and shown under the feature's groups.
 */
public abstract class GroupedListFeature<T extends GuideItem> extends ListFeature<T>
        implements BookmarkableFeature, HasTaggableItems, GroupedFeature {

    public static class Group {
        public String id;
        public String name;
    }

    public boolean grouped;
    public List<Group> groups;

    @Override
    public List<T> getBookmarkableItems() {
        return items;
    }

    @Override
    public List<T> getTaggableItems() {
        return items;
    }

    @Override
    public boolean isGrouped() {
        return grouped;
    }

    @Override
    public String getGroupName(GroupedItem item) {
        // Scans the groups in order and takes the first whose id matches. An item with a null
        // group id, a feature with no groups, or an id that matches no group all give null.
        if (groups != null && item.getGroupId() != null) {
            for (Group group : groups) {
                if (item.getGroupId().equals(group.id)) {
                    return group.name;
                }
            }
        }
        return null;
    }
}
