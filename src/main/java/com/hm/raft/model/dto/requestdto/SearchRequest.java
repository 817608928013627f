/*
 * Trip search request built on BaseRequest: city, origin and destination, a start time string, a
 * Preference, a Location, and network, modes and suggestion strings. There is only the default
 * constructor, so every field stays null until its setter runs. Because the class is Serializable,
 * Java serialization of a filled request also needs Origin and Location to be serializable;
 * Preference already is.
 */
package com.hm.raft.model.dto.requestdto;

import com.hm.raft.model.dto.common.Location;

import java.io.Serializable;

public class SearchRequest extends BaseRequest implements Serializable {

    private String city;
    private Origin origin;
    /**
     * Destination uses the same Origin type as the start point, so both ends of the trip share one
     * shape.
     */
    private Origin dest;
    /**
     * The start time is text, not a numeric or date type, so no format is enforced here.
     */
    private String starttime;
    private Preference pref;
    private Location location;
    private String network;


    private String modes;

    private String suggestion;

    public String getCity() {
        return city;
    }

    public String getModes() {
        return modes;
    }

    public void setModes(String modes) {
        this.modes = modes;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Origin getOrigin() {
        return origin;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public Origin getDest() {
        return dest;
    }

    public void setDest(Origin dest) {
        this.dest = dest;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public Preference getPref() {
        return pref;
    }

    public void setPref(Preference pref) {
        this.pref = pref;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
