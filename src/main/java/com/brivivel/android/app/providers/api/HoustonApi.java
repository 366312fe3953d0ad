/*
 * Retrofit interface to the configuration server; each method returns an Observable that makes its
 * HTTP request when subscribed.
 */
package com.brivivel.android.app.providers.api;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.EventCard;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.requestademo.DemoRequest;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * The configuration server: stages, their features, access codes, event cards, demo requests.
 */
public interface HoustonApi {

    /**
     * One stage's configuration, addressed by both the app id and the event id.
     */
    @GET("/apps/{appId}/stages/{eventId}/config")
    Observable<AppStageConfig> getConfig(@Path("appId") String appId, @Path("eventId") String eventId);

    /**
     * The same stage's feature list, fetched as a separate request.
     */
    @GET("/apps/{appId}/stages/{eventId}/features")
    Observable<List<Feature>> getFeatures(@Path("appId") String appId, @Path("eventId") String eventId);

    /** The stage an access code unlocks; 404 when the code is unknown. */
    @GET("/codes/{code}")
    Observable<AppStageConfig> lookup(@Path("code") String code);

    @GET("/events/{eventId}/card")
    Observable<EventCard> getEventCard(@Path("eventId") String eventId);

    /**
     * Answers with the raw Response, so the caller gets the status without a converted body.
     */
    @POST("/demo-requests")
    Observable<Response> requestADemo(@Body DemoRequest request);
}
