/*
 * Presents the attendee list as a feature. Its bookmarkable items are the attendees field, which
 * is filled apart from the feature itself. Its display name comes from the hub's "people" label,
 * with the attendees string as the fallback.
 */
package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.requestademo.HubSettings;

import java.util.List;

/**
 * The event's attendees as a feature. The server lists the feature without items; the attendees
 * come from the social server (see Utils.getFeaturesWithItems).
 */
public class FakeAttendeeFeature extends Feature implements BookmarkableFeature {

    public static final String LABEL = "people";

    /**
     * Stays null until other code fills it, so getBookmarkableItems may return null.
     */
    public List<Attendee> attendees;

    @Override
    public List<Attendee> getBookmarkableItems() {
        return attendees;
    }

    /**
     * The hub's label for attendees, or the default name when there is none.
     */
    public static String getFeatureName(HubSettings hubSettings, Context context) {
        return labelOr(hubSettings, LABEL, context, R.string.attendees);
    }
}
