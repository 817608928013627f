package com.hm.raft.model.dto.common;

/**
 * One city of the list the data sync returns: code, name, the mode letters served there and its
 * geography.
 */
public class CityList {

    private String code;

    private String name;

    private String modes;

    private Geography geography;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getModes() {
        return modes;
    }

    public Geography getGeography() {
        return geography;
    }
}
