/*
 * Plain holder with public fields and no logic, filled field by field from the reply.
 */
package com.brivivel.android.app.model;

import java.util.List;

/**
 * The server's answer to a device's registration: the device and the sessions still open on it.
 */
public class DeviceSessionIdsResponse {

    public String deviceId;
    public List<String> sessionIds;
}
