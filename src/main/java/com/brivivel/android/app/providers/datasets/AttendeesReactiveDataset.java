/*
 * Loads an event's attendees through a device-only RPC call on the social server, so no one needs
 * to be signed in, and turns the returned array into a list for the dataset.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.RpcRequest;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import timber.log.Timber;

public class AttendeesReactiveDataset extends ReactiveDataset<List<Attendee>> {

    private final SocialProvider socialProvider;
    private final String eventId;

    public AttendeesReactiveDataset(SocialProvider socialProvider, String eventId) {
        this.socialProvider = socialProvider;
        this.eventId = eventId;
    }

    @Override
    protected Observable<List<Attendee>> load() {
        // The reply is read as an array and wrapped as a fixed-size list.
        return socialProvider.registeredEventRequest(RpcRequest.ATTENDEES, Attendee[].class, eventId)
                .map(Arrays::asList);
    }

    public Observable<List<Attendee>> getUpdatesAttendees() {
        return getUpdates();
    }

    /**
     * Reads the attendees again, at once, whether or not the result is subscribed to.
     */
    public Observable<List<Attendee>> updateAttendees() {
        Observable<List<Attendee>> attendees = update().cache();
        // cache shares this one request between the subscription here and the caller's; the error
        // handler logs, because a subscribe without one would throw on failure.
        attendees.subscribe(list -> { }, error -> Timber.e(error, "Attendees not updated"));
        return attendees;
    }
}
