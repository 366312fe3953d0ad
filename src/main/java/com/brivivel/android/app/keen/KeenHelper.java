/*
 * Turns each analytics event into one debug log line tagged with the app and event ids given at
 * construction; the public report methods only name the event and its key and value pairs.
 */
package com.brivivel.android.app.keen;

import com.brivivel.android.app.model.ads.Advertisement;

import timber.log.Timber;

/**
 * Stand-in for the analytics service: the app's reports are built here as they would be sent,
 * and written to the log instead, since the service can't be reached from here.
 */
public class KeenHelper {

    private final String appId;
    private final String eventId;

    public KeenHelper(String appId, String eventId) {
        this.appId = appId;
        this.eventId = eventId;
    }

    public void reportViewTimeline() {
        report("view_timeline");
    }

    public void reportViewQuickPoll(String entry) {
        report("view_quick_poll", "entry", entry);
    }

    public void reportAdsView(Advertisement advertisement, String myAttendeeId) {
        // The advertisement must be non-null; its id is read directly.
        report("view_ad", "ad", advertisement.id, "attendee", myAttendeeId);
    }

    public void reportObjectDetails(String featureId, String type, String id, String parentId,
                                    String source) {
        report("view_object", "feature", featureId, "type", type, "id", id, "parent", parentId,
                "source", source);
    }

    private void report(String event, String... properties) {
        StringBuilder text = new StringBuilder(event).append(" app=").append(appId)
                .append(" event=").append(eventId);
        // Properties come in key, value pairs and a lone trailing key is dropped;
        // reportViewQuickPoll('A') with appId 'x' and eventId 'y' logs 'view_quick_poll app=x
        // event=y entry=A', and a null value appears as 'null'.
        for (int i = 0; i + 1 < properties.length; i += 2) {
            text.append(' ').append(properties[i]).append('=').append(properties[i + 1]);
        }
        Timber.d("analytics: %s", text);
    }
}
