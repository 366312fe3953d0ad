/*
 * Stores the device id and the session id in SharedPreferences under fixed keys. The device id is
 * created on the first request and reused after that.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * What the device keeps between runs: its own id, made once, and the session it is signed in with.
 */
public class PersistenceManager {

    private static final String DEVICE_ID = "device_id";
    private static final String SESSION_ID = "session_id";

    private final SharedPreferences preferences;

    public PersistenceManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized String getDeviceId() {
        String deviceId = preferences.getString(DEVICE_ID, null);
        // The method is synchronized and the write uses commit, so two first calls can't create
        // two ids, and the id is on disk before it is returned.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    public String getSessionId() {
        return preferences.getString(SESSION_ID, null);
    }

    /**
     * Keeps the session; null forgets it.
     */
    public void saveSessionId(String sessionId) {
        preferences.edit().putString(SESSION_ID, sessionId).commit();
    }
}
