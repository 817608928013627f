package com.hm.raft.model.dto.common;

import java.io.Serializable;

/**
 * A stop as the server describes it: id, name, mode letter (B, A, T or M), the walk path to it as
 * an encoded polyline, walk time and distance, and its position. The starting point of the walk
 * and whether the stop is saved are set by the app.
 */
public class StopDetails implements Serializable {

    private String id;

    private String name;

    private String mode;

    private String line;

    private String duration;

    private String walkDistance;

    private String stop_diff;

    private double lat;

    private double lon;

    private double fromLat;

    private double fromLon;

    private boolean isSaved;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getLine() {
        return line;
    }

    public String getDuration() {
        return duration;
    }

    public String getWalkDistance() {
        return walkDistance;
    }

    public String getStop_diff() {
        return stop_diff;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getFromLat() {
        return fromLat;
    }

    public void setFromLat(double fromLat) {
        this.fromLat = fromLat;
    }

    public double getFromLon() {
        return fromLon;
    }

    public void setFromLon(double fromLon) {
        this.fromLon = fromLon;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }
}
