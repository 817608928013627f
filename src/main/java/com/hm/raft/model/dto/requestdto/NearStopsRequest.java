package com.hm.raft.model.dto.requestdto;

import com.hm.raft.model.dto.common.StopLocation;

import java.io.Serializable;
import java.util.List;

/**
 * Asks for the stops near a position, or for the saved stops in stop_list, with their departures
 * after the given time of day in the city.
 */
public class NearStopsRequest extends BaseRequest implements Serializable {

    private StopLocation location;

    private String time;

    private String city;

    private List<String> stop_list;

    public void setLocation(StopLocation location) {
        this.location = location;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStop_list(List<String> stop_list) {
        this.stop_list = stop_list;
    }
}
