/*
 * The result of signing in: a session id and the signed-in profile.
 */
package com.brivivel.android.app.model.profile;

public class LoginResponse {

    public String sessionId;
    public Profile profile;
}
