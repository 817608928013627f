/*
 * Departures request for one stop: stop id, time and city as strings, added to BaseRequest and
 * marked Serializable. The fields have package access, so code in the same package can read them
 * without the getters.
 */
package com.hm.raft.model.dto.requestdto;

import java.io.Serializable;

public class DeparturesRequest extends BaseRequest implements Serializable {

    String stop_id;
    String time;
    String city;

    public DeparturesRequest(String stop_id, String time, String city) {
        this.stop_id = stop_id;
        this.time = time;
        this.city = city;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStop_id() {
        return stop_id;
    }

    public void setStop_id(String stop_id) {
        this.stop_id = stop_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Leaves all three fields null for callers that fill them through the setters.
     */
    public DeparturesRequest() {

    }
}
