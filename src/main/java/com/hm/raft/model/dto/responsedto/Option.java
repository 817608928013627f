package com.hm.raft.model.dto.responsedto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One route that serves a leg: route number, description, frequency, bus type and next
 * departures. The identifier ("leg,option") is set by the app, and enabled is false only for the
 * option the user chose.
 */
public class Option implements Serializable {

    private String route;

    private String description;

    private String descPrefix;

    private String frequency;

    private String type;

    private ArrayList<String> nextDep;

    private String identifier;

    private boolean enabled = true;

    public String getRoute() {
        return route;
    }

    public String getDescription() {
        return description;
    }

    public String getDescPrefix() {
        return descPrefix;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getType() {
        return type;
    }

    public ArrayList<String> getNextDep() {
        return nextDep;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
