/*
 * Wraps a place for display with an icon resource id and an alternative message. Both its text
 * form and its equality come from locationName alone, so two entries with the same location name
 * are interchangeable wherever toString or equals is used. The place type is held as an int
 * ordinal and turned back into the nested enum on read.
 */
package com.hm.raft.model.dto.common;

import com.hm.raft.model.dto.requestdto.PlaceDto;

import java.io.Serializable;

public class PlaceDisp implements Serializable {

    private long id;

    private String name;

    private String locationName;

    private Double latitude;

    private Double longitude;

    /**
     * Holds a PlaceType ordinal rather than the constant; getPlaceType converts it back.
     */
    private int placeType;

    private int resId;

    private String altMessage;

    public String getAltMessage() {
        return altMessage;
    }

    public void setAltMessage(String altMessage) {
        this.altMessage = altMessage;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return this.locationName;
    }

    /**
     * Equality compares only the text of toString, so ids, names and coordinates are ignored.
     * Objects of other types can also compare equal. A place with no location name, or null,
     * equals nothing.
     */
    @Override
    public boolean equals(Object object) {
        return object != null && toString() != null && toString().equals(object.toString());
    }

    public PlaceDisp() {

    }

    public PlaceDisp(PlaceDto place, int resId, String altMessage) {
        this.id = place.getId();
        this.name = place.getName();
        this.locationName = place.getLocationName();
        this.latitude = place.getLatitude();
        this.longitude = place.getLongitude();
        // The ordinal of PlaceDto's own PlaceType is copied across, so the two enums must list
        // their constants in the same order for the type to survive. An ordinal of 1 reads back
        // here as RECENT_PLACE.
        this.placeType = place.getPlaceType().ordinal();
        this.altMessage = altMessage;
        this.resId = resId;
    }

    /**
     * Leaves locationName and the coordinates null, so toString returns null for a place built
     * this way.
     */
    public PlaceDisp(long id, String name, PlaceType placeType) {
        this.id = id;
        this.name = name;
        this.setPlaceType(placeType);
    }

    public PlaceDisp(long id, String name, String locationName, Double latitude, Double longitude, PlaceType placeType, int resId) {
        this.id = id;
        this.name = name;
        this.locationName = locationName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.resId = resId;
        this.setPlaceType(placeType);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public PlaceType getPlaceType() {
        // Indexes values() by the stored ordinal, so a value outside 0 to 1 set through
        // setPlaceType(int) throws ArrayIndexOutOfBoundsException here, not when it was set.
        return PlaceType.values()[placeType];
    }

    public void setPlaceType(PlaceType placeType) {
        // A null type throws NullPointerException, and so do the constructors that call this with
        // null.
        this.placeType = placeType.ordinal();
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }
    public enum PlaceType {
        MY_PLACE,
        RECENT_PLACE
    }
}
