/*
 * Holds the sync mode shared by all models. Subclasses fix it in their constructor, and the
 * per-task getter ignores its id and returns that same mode.
 */
package com.hm.raft.model;

import com.hm.raft.model.webservice.SyncType;

public abstract class BaseModel {

    public SyncType syncType;

    protected BaseModel (SyncType syncType){
        this.syncType = syncType;
    }

    public SyncType getSyncType(int taskId) {
        return getSyncType();
    }

    public SyncType getSyncType(){
        return syncType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

}
