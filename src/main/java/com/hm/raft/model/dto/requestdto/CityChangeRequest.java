/*
 * Carries a city move for one user as three strings, each read and written through a plain getter
 * and setter with no checks, so any of them may be null.
 */
package com.hm.raft.model.dto.requestdto;

/**
 * Reports that the user moved from one city to another.
 */
public class CityChangeRequest {

    private String userId;

    /**
     * Stays null until setFromCity is called, and nothing here checks that fromCity and toCity
     * differ.
     */
    private String fromCity;

    private String toCity;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }
}
