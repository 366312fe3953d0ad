/*
 * Carries the remaining session ids as plain strings read from the server.
 */
package com.brivivel.android.app.model.profile;

import java.util.List;

/**
 * The sessions a profile still has open, after one of them was ended.
 */
public class ProfileSessionListResponse {

    public List<String> sessionIds;
}
