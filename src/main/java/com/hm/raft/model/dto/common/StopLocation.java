package com.hm.raft.model.dto.common;

import java.io.Serializable;

/**
 * The position that nearby stops are searched around.
 */
public class StopLocation implements Serializable {

    private Double lat;

    private Double lon;

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }
}
