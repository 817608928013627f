package com.hm.raft.view.iview;

public interface IExpandMapRow {

    void setTime(String time);

    void setTravelType(String travelType);

    /**
     * Duration comes with an int status, the same shape as IExpandRow.setDuration.
     */
    void setDuration(String duration, int status);

    void setPlace(String place);

    void setDistance(String distance);
}
