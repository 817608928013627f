package com.hm.raft.model.dto.requestdto;

import java.util.List;

/**
 * Asks for the legs of one search result, identified by its origin, destination, start time,
 * stops and transfers.
 */
public class ExpandRequest extends BaseRequest {

    private Origin origin;

    private Origin dest;

    private String starttime;

    private List<String> stopIds;

    private List<String> transfers;

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public void setDest(Origin dest) {
        this.dest = dest;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStopIds(List<String> stopIds) {
        this.stopIds = stopIds;
    }

    public void setTransfers(List<String> transfers) {
        this.transfers = transfers;
    }
}
