package com.hm.raft.model.dto.common;

import com.hm.raft.model.database.dao.ActivitysDB;

/**
 * One detected activity and its confidence, as written into the activity JSON of a location.
 */
public class Activities {

    private String activity;

    private int confidence;

    public Activities(ActivitysDB activitysDB) {
        this.activity = activitysDB.getActivity();
        this.confidence = activitysDB.getConfidence();
    }
}
