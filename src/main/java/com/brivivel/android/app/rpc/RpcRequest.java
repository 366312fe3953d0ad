/*
 * Each constant carries the server's dotted method string in the final method field, set once by
 * the constructor. The social provider's request methods take a constant to choose the call.
 */
package com.brivivel.android.app.rpc;

/**
 * The calls of the social server's RPC endpoint, by the method name the server knows them under.
 */
public enum RpcRequest {
    HUB_SETTINGS("hub.settings"),
    ATTENDEES("event.attendees"),
    LEADERBOARD("event.leaderboard"),
    BADGE_TAGS("event.badgeTags"),
    TIMELINE("timeline.list"),
    TIMELINE_DETAILS("timeline.details"),
    PROFILE("profile.get"),
    MY_ATTENDEE("profile.attendee"),
    POST("timeline.post"),
    END_SESSION("profile.endSession"),
    POLL_VOTE("poll.vote");

    public final String method;

    RpcRequest(String method) {
        this.method = method;
    }
}
