/*
 * Reads one event's leaderboard as an attendee array through the registered-event request and
 * wraps it as a fixed-size list in the server's order. ReactiveDataset keeps the list and replays
 * it to each screen that follows it.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.RpcRequest;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * The attendees with their points.
 */
public class LeaderboardReactiveDataset extends ReactiveDataset<List<Attendee>> {

    private final SocialProvider socialProvider;
    private final String eventId;

    public LeaderboardReactiveDataset(SocialProvider socialProvider, String eventId) {
        this.socialProvider = socialProvider;
        this.eventId = eventId;
    }

    @Override
    protected Observable<List<Attendee>> load() {
        return socialProvider.registeredEventRequest(RpcRequest.LEADERBOARD, Attendee[].class, eventId)
                .map(Arrays::asList);
    }
}
