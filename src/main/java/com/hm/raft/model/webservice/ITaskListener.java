/*
 * Task callbacks keyed by task id: they supply the SyncType, then receive data, a failure or
 * progress.
 */
package com.hm.raft.model.webservice;

public interface ITaskListener<T> {
    SyncType getSyncType(int taskId);

    void onCompletedTask(int taskID, T data);

    void onFailureTask(int taskId, CustomException e);

    void onProgressUpdate(int progress);
}
