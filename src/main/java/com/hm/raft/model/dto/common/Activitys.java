package com.hm.raft.model.dto.common;

import java.util.List;

/**
 * The activities detected at one time, as written into the activity JSON of a location.
 */
public class Activitys {

    private String timestamp;

    private List<Activities> activities;

    public Activitys(String timestamp, List<Activities> activities) {
        this.timestamp = timestamp;
        this.activities = activities;
    }
}
