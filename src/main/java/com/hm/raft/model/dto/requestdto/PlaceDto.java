package com.hm.raft.model.dto.requestdto;

import com.hm.raft.model.dto.common.PlaceDisp;

import java.io.Serializable;

/**
 * A row of the place table: a saved place (Home is id 0, Work id 1, favourites) or a recent one,
 * with its name, address and position. The type is stored as the ordinal of PlaceType.
 */
public class PlaceDto implements Serializable {

    private long id;

    private String name;

    private String locationName;

    private Double latitude;

    private Double longitude;

    private int placeType;

    public PlaceDto() {
    }

    public PlaceDto(long id, String name, PlaceType placeType) {
        this.id = id;
        this.name = name;
        this.placeType = placeType.ordinal();
    }

    public PlaceDto(PlaceDisp placeDisp) {
        this.id = placeDisp.getId();
        this.name = placeDisp.getName();
        this.locationName = placeDisp.getLocationName();
        this.latitude = placeDisp.getLatitude();
        this.longitude = placeDisp.getLongitude();
        this.placeType = placeDisp.getPlaceType().ordinal();
    }

    /**
     * Two places are equal when they have the same address, so a place already in a list is not
     * added again under a new id.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof PlaceDto && locationName != null
                && locationName.equals(((PlaceDto) object).locationName);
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
        return PlaceType.values()[placeType];
    }

    public void setPlaceType(PlaceType placeType) {
        this.placeType = placeType.ordinal();
    }

    /**
     * In the same order as PlaceDisp.PlaceType, which reads these ordinals back.
     */
    public enum PlaceType {
        MY_PLACE,
        RECENT_PLACE
    }
}
