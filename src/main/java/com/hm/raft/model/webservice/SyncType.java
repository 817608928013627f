/*
 * Sync mode a task's listener reports through TaskManager.getSyncType.
 */
package com.hm.raft.model.webservice;

public enum SyncType {
    ONLINE,
    OFFLINE,
    BOTH
}
