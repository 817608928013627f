package com.hm.raft.model.dto.requestdto;

import java.io.Serializable;

/**
 * One end of a trip: the place name, the name shown to the user, how it was chosen (MYL, SRC,
 * FAV, REC, THI or DIR) and its position.
 */
public class Origin implements Serializable {

    private String name;

    private String showName;

    private String type;

    private Double lat;

    private Double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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
}
