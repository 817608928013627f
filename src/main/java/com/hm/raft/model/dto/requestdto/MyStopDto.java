package com.hm.raft.model.dto.requestdto;

/**
 * A row of the mystops table: a stop the user saved, with the time it was saved as its id.
 */
public class MyStopDto {

    private long id;

    private String stopId;

    public MyStopDto() {
    }

    public MyStopDto(long id, String stopId) {
        this.id = id;
        this.stopId = stopId;
    }

    public String getStopId() {
        return stopId;
    }
}
