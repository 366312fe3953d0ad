/*
 * Reads one event's hub settings through the social provider's registered-event request.
 * ReactiveDataset keeps the single settings object and hands it to every subscriber, the first of
 * which starts the read.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.RpcRequest;

import rx.Observable;

public class HubSettingsReactiveDataset extends ReactiveDataset<HubSettings> {

    private final SocialProvider socialProvider;
    private final String eventId;

    public HubSettingsReactiveDataset(SocialProvider socialProvider, String eventId) {
        this.socialProvider = socialProvider;
        this.eventId = eventId;
    }

    @Override
    protected Observable<HubSettings> load() {
        return socialProvider.registeredEventRequest(RpcRequest.HUB_SETTINGS, HubSettings.class, eventId);
    }
}
