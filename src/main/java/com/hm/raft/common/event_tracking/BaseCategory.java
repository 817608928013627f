package com.hm.raft.common.event_tracking;

import com.google.android.gms.analytics.HitBuilders;
import com.hm.raft.common.Raft;

/**
 * Base of the analytics categories: sends an event hit of this category on the app tracker, with
 * the category, action and label taken from string resources.
 */
public class BaseCategory {

    private int mCategoryId;

    public BaseCategory(int categoryId) {
        this.mCategoryId = categoryId;
    }

    protected void sendEvent(int actionId, int labelId) {
        sendEvent(actionId, Raft.getRaft().getString(labelId));
    }

    protected void sendEvent(int actionId, String label) {
        Raft raft = Raft.getRaft();
        raft.getTracker(Raft.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
                .setCategory(raft.getString(mCategoryId))
                .setAction(raft.getString(actionId))
                .setLabel(label)
                .build());
    }

    protected void sendEvent(int actionId, int labelId, long value) {
        Raft raft = Raft.getRaft();
        raft.getTracker(Raft.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
                .setCategory(raft.getString(mCategoryId))
                .setAction(raft.getString(actionId))
                .setLabel(raft.getString(labelId))
                .setValue(value)
                .build());
    }
}
