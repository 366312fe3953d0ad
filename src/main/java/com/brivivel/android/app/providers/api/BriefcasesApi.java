package com.brivivel.android.app.providers.api;

import com.brivivel.android.app.model.briefcase.Briefcase;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * The server's store of briefcases, one per device and event.
 */
public interface BriefcasesApi {

    /**
     * Sends the briefcases changed on the device and gives back all of the device's briefcases.
     */
    @POST("/events/{eventId}/briefcases")
    Observable<List<Briefcase>> sync(@Path("eventId") String eventId,
                                     @Header("X-Device-Id") String deviceId,
                                     @Body List<Briefcase> changed);
}
