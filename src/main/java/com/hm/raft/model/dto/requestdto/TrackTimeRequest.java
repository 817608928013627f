/*
 * Carries one timing report filled through setters: the user, the app version as text and number,
 * what was measured, extra counts and the elapsed time. SearchResponse keeps one, set after its
 * answer arrives.
 */
package com.hm.raft.model.dto.requestdto;

import com.hm.raft.model.dto.common.Data;

/**
 * Reports how long an API call took, in milliseconds, with the call's counts in data.
 */
public class TrackTimeRequest {

    private String userId;

    private String version;

    private int versionCode;

    /**
     * Names what was timed; value adds the detail that goes with it.
     */
    private String type;

    private String value;

    private Data data;

    private String network;

    /**
     * Elapsed milliseconds as a long; stays 0 if setTime is never called.
     */
    private long time;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
