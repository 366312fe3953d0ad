/*
 * Retrofit interface to the social server. Each request body is one of the nested classes,
 * serialized from its public fields, and each method returns an Observable that makes the POST
 * when subscribed.
 */
package com.brivivel.android.app.providers.api;

import com.brivivel.android.app.model.DeviceSessionIdsResponse;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * The social server: devices, sessions, and its RPC endpoint for everything else.
 */
public interface SocialApi {

    class DeviceRegistration {
        public String deviceId;

        public DeviceRegistration(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    class LoginRequest {
        public String deviceId;
        public String network;
        public String token;
        public String name;
        public String email;
    }

    class SessionRequest {
        public String session;

        public SessionRequest(String session) {
            this.session = session;
        }
    }

    /**
     * One call of the RPC endpoint. The device is always named; the session when signed in.
     */
    class RpcCall {
        public String method;
        public String device;
        public String session;
        public List<String> params;

        /**
         * The varargs become a fixed-size list in the given order with nulls kept, so each
         * position always means the same argument; a call with no params sends an empty list.
         */
        public RpcCall(String method, String device, String session, String... params) {
            this.method = method;
            this.device = device;
            this.session = session;
            this.params = Arrays.asList(params);
        }
    }

    /**
     * The reply carries the device id and the ids of its open sessions, which SocialProvider
     * checks its saved session against.
     */
    @POST("/social/devices")
    Observable<DeviceSessionIdsResponse> registerDevice(@Body DeviceRegistration registration);

    @POST("/social/login")
    Observable<LoginResponse> login(@Body LoginRequest request);

    /** Ends the session; answers with its id. */
    @POST("/social/logout")
    Observable<String> logout(@Body SessionRequest request);

    /** Ends every session of the session's profile; answers with the profile's id. */
    @POST("/social/logout-all")
    Observable<String> logoutFromAll(@Body SessionRequest request);

    /**
     * The answer stays untyped JSON, so each caller converts it to its own response type.
     */
    @POST("/social/rpc")
    Observable<JsonNode> rpc(@Body RpcCall call);
}
