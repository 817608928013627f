/*
 * Holds the name of the currently selected city, given at construction and replaceable through the
 * setter.
 */
package com.hm.raft.model.dto.common;

public class SelectCityDataList {

    private String mCurrentCity;

    public SelectCityDataList(String mCurrentCity) {
        super();
        this.mCurrentCity = mCurrentCity;
    }

    public void setCurrentCity(String mCurrentCity) {
        this.mCurrentCity = mCurrentCity;
    }

    public String getCurrentCity() {
        return mCurrentCity;
    }

}
