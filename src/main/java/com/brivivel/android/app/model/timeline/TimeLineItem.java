/*
 * Base of all timeline entries. Jackson reads the "type" property to choose a post, a poll or an
 * ad, and the id field also serves as the Identifiable id.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One entry of the timeline. Ids grow with time, so the newest entry has the greatest id.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        // No default implementation is declared, so an entry is read as a subclass only when it
        // carries one of these three type names.
        @JsonSubTypes.Type(value = PostTimeLineItem.class, name = "post"),
        @JsonSubTypes.Type(value = QuickPollTimeLineItem.class, name = "poll"),
        @JsonSubTypes.Type(value = Advertisement.class, name = "ad")})
public abstract class TimeLineItem implements Identifiable {

    public String id;
    /** Milliseconds since the epoch. */
    public long timestamp;

    @Override
    public String getId() {
        return id;
    }
}
