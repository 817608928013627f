package com.hm.raft.model.dto.common;

import java.io.Serializable;

/**
 * The device position sent with a request: coordinates, accuracy in metres and the age of the fix
 * in seconds.
 */
public class Location implements Serializable {

    private double latitude;

    private double longitude;

    private float accuracy;

    private long age;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAge(long age) {
        this.age = age;
    }
}
