/*
 * Holds a latitude and longitude as boxed Doubles and turns them into a map LatLng on request.
 */
package com.hm.raft.model.dto.responsedto;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A point of a path on the map.
 */
public class Point implements Serializable {

    private Double lat;

    private Double lng;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * Unboxes lat and lng, so it throws NullPointerException if either is unset; it builds a new
     * LatLng on each call.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }
}
