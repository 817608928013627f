package com.hm.raft.model.dto.common;

/**
 * Where a city lies: its centre, its bounding box and its radius.
 */
public class Geography {

    private double centreLat;

    private double centreLon;

    private double maxLat;

    private double maxLon;

    private double minLat;

    private double minLon;

    private Double radius;

    public double getCentreLat() {
        return centreLat;
    }

    public double getCentreLon() {
        return centreLon;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public Double getRadius() {
        return radius;
    }
}
