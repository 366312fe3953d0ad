/*
 * Keeps the last list passed to swap in source and shows items, the result of
 * TimeLineAgregator.filterHidden over source with the user's attendee id and the hidden store.
 * Filtering runs again whenever the list, the attendee id or the hidden set changes, so a hidden
 * post disappears without a reload.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The timeline's items that the user sees, newest first.
 */
public class TimeLineAdapter extends BaseSocialContentAdapter {

    private List<TimeLineItem> source = Collections.emptyList();
    private List<TimeLineItem> items = Collections.emptyList();
    private String myAttendeeId;

    public TimeLineAdapter(SocialAdapterContainer container) {
        super(container);
    }

    /**
     * Shows the items, less the hidden ones.
     */
    @SuppressWarnings("unchecked")
    public void swap(List newItems) {
        // A copy, so later changes to the caller's list don't change source; the raw list is cast
        // unchecked to timeline items.
        source = new ArrayList<>((List<TimeLineItem>) newItems);
        refilter();
    }

    private void refilter() {
        items = TimeLineAgregator.filterHidden(source, myAttendeeId, customStore);
        notifyDataSetChanged();
    }

    public void setMyAttendeeId(String myAttendeeId) {
        this.myAttendeeId = myAttendeeId;
        refilter();
    }

    public String getMyAttendeeId() {
        return myAttendeeId;
    }

    public List<TimeLineItem> getItems() {
        return items;
    }

    @Override
    public TimeLineItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The newest item's id, or null when there is none. */
    public String getFirstId() {
        return items.isEmpty() ? null : items.get(0).getId();
    }

    /** The oldest item's id, or null when there is none. */
    public String getLastId() {
        return items.isEmpty() ? null : items.get(items.size() - 1).getId();
    }

    @Override
    protected void onItemHidden(TimeLineItem item) {
        // The base adapter has already written the hide to customStore, so filtering again drops
        // the item.
        refilter();
    }
}
