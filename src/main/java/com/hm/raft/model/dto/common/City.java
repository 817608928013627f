/*
 * Holds a city name together with a list of CityList entries and a version number for that list.
 */
package com.hm.raft.model.dto.common;

import java.util.List;

public class City {

    /**
     * Boxed, so it stays null until set, where a primitive int would read as 0.
     */
    private Integer cityListVersion;

    private List<CityList> cityList;

    private String cityName;

    public List<CityList> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityList> cityList) {
        this.cityList = cityList;
    }


    public Integer getCityListVersion() {
        return cityListVersion;
    }

    public void setCityListVersion(Integer cityListVersion) {
        this.cityListVersion = cityListVersion;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
