package com.hm.raft.model.dto.responsedto;

import com.hm.raft.model.dto.requestdto.TrackTimeRequest;

import java.util.List;

/**
 * The result cards of a route search. The timing report and the origin and destination names are
 * set by the app after the answer arrives.
 */
public class SearchResponse extends APIStatusDto {

    private List<SearchList> list;

    private String activity;

    private TrackTimeRequest trackTimeRequest;

    private String origin;

    private String destination;

    public List<SearchList> getList() {
        return list;
    }

    public String getActivity() {
        return activity;
    }

    public TrackTimeRequest getTrackTimeRequest() {
        return trackTimeRequest;
    }

    public void setTrackTimeRequest(TrackTimeRequest trackTimeRequest) {
        this.trackTimeRequest = trackTimeRequest;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
