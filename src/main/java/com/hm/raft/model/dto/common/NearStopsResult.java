package com.hm.raft.model.dto.common;

import java.io.Serializable;
import java.util.List;

/**
 * One stop of a nearby-stops or my-stops answer, with its next departures.
 */
public class NearStopsResult implements Serializable {

    private StopDetails stop_details;

    private List<Departure> departures;

    public StopDetails getStop_details() {
        return stop_details;
    }

    public void setStop_details(StopDetails stop_details) {
        this.stop_details = stop_details;
    }

    public List<Departure> getDepartures() {
        return departures;
    }
}
