package com.hm.raft.view.iview;

public interface IExpandMapRow {

    void setTime(String time);

    void setTravelType(String travelType);

    /**
     * Duration comes with the vehicle image, the same shape as IExpandRow.setDuration.
     */
    void setDuration(String duration, int vehicleImage);

    void setPlace(String place);

    void setDistance(String distance);
}
