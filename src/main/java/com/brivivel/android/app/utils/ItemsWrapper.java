/*
 * Presents an already built list as HasItems, so buildAttendeeAdapters can hand the visible
 * attendees to getAdaptersForFeature; the list reference is kept as given.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.features.HasItems;

import java.util.List;

final class ItemsWrapper implements HasItems {

    private final List items;

    private ItemsWrapper(List items) {
        this.items = items;
    }

    public static HasItems wrap(List items) {
        return new ItemsWrapper(items);
    }

    @Override
    public List getItems() {
        return items;
    }
}
