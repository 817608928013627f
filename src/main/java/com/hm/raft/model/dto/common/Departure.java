/*
 * Describes one departure by direction, frequency, mode, next departure and route id, all kept as
 * strings. It implements Serializable, so it can be written with Java serialization.
 */
package com.hm.raft.model.dto.common;

import java.io.Serializable;

public class Departure implements Serializable {

    /**
     * Fields are package-private, so classes in this package can read and set them without the
     * accessors.
     */
    String towards;
    String frequency;
    String mode;
    String next_departure;
    String routeId;

    public Departure(){}

    /**
     * The next_departures argument fills the next_departure field. All five arguments are
     * positional strings, so swapping two of them still compiles.
     */
    public Departure(String towards, String frequency, String mode, String next_departures, String routeId) {
        this.towards = towards;
        this.frequency = frequency;
        this.mode = mode;
        this.next_departure = next_departures;
        this.routeId = routeId;
    }

    public String getTowards() {
        return towards;
    }

    public void setTowards(String towards) {
        this.towards = towards;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getNext_departure() {
        return next_departure;
    }

    public void setNext_departure(String next_departure) {
        this.next_departure = next_departure;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
