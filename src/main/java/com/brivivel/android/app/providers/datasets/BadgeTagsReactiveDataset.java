/*
 * Reads one event's badge tags with the social provider's registered-event request, typed as an
 * array, and wraps that array in a fixed-size list. ReactiveDataset keeps the result and replays
 * it to each screen that follows it.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.BadgeTag;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.RpcRequest;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class BadgeTagsReactiveDataset extends ReactiveDataset<List<BadgeTag>> {

    private final SocialProvider socialProvider;
    private final String eventId;

    public BadgeTagsReactiveDataset(SocialProvider socialProvider, String eventId) {
        this.socialProvider = socialProvider;
        this.eventId = eventId;
    }

    @Override
    protected Observable<List<BadgeTag>> load() {
        return socialProvider.registeredEventRequest(RpcRequest.BADGE_TAGS, BadgeTag[].class, eventId)
                .map(Arrays::asList);
    }
}
