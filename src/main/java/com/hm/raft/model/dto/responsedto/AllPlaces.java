/*
 * Holds two PlaceDto lists, myPlaces and recentPlaces. Each starts as its own empty ArrayList, so
 * a new instance never returns null from either getter. The getters return the stored lists
 * themselves, so adding to a returned list changes this object.
 */
package com.hm.raft.model.dto.responsedto;

import com.hm.raft.model.dto.requestdto.PlaceDto;

import java.util.ArrayList;
import java.util.List;

public class AllPlaces {

    private List<PlaceDto> myPlaces = new ArrayList<>();
    private List<PlaceDto> recentPlaces = new ArrayList<>();

    public List<PlaceDto> getMyPlaces() {
        return myPlaces;
    }

    public void setMyPlaces(List<PlaceDto> myPlaces) {
        this.myPlaces = myPlaces;
    }

    public List<PlaceDto> getRecentPlaces() {
        return recentPlaces;
    }

    public void setRecentPlaces(List<PlaceDto> recentPlaces) {
        this.recentPlaces = recentPlaces;
    }
}
