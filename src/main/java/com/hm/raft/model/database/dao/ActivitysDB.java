package com.hm.raft.model.database.dao;

/**
 * One row of the "activitys" table: a detected activity with its confidence, the serial of the
 * batch it came in, the batch time, and the id of the passivedata row it belongs to.
 */
public class ActivitysDB {

    private int serial;
    private String activity;
    private String timestamp;
    private int confidence;
    private int locationId;

    public ActivitysDB() {
    }

    public ActivitysDB(int serial, String activity, String timestamp, int confidence, int locationId) {
        this.serial = serial;
        this.activity = activity;
        this.timestamp = timestamp;
        this.confidence = confidence;
        this.locationId = locationId;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
