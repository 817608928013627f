package com.hm.raft.model.dto.common;

/**
 * A row of the passivedata table: one stored location sample, with the detected activities as
 * JSON text in activitys.
 */
public class locationsDB {

    private int id;

    private double latitude;

    private double longitude;

    private float accuracy;

    private double speed;

    private String provider;

    private String timestamp;

    private String activitys;

    private int battery;

    private String geotag;

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getSpeed() {
        return speed;
    }

    public String getProvider() {
        return provider;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getActivitys() {
        return activitys;
    }

    public int getBattery() {
        return battery;
    }

    public String getGeotag() {
        return geotag;
    }
}
