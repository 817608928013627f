package com.hm.raft.model.webservice;

/**
 * Internal callback through which NetworkTask asks for a task's SyncType and reports success,
 * failure or progress by id.
 */
interface OnNetworkCallListener {
    SyncType getSyncType(int taskId);

    <T> void onSuccess(int taskId, T response);

    void onFailure(int taskId, Exception exception);

    void onProgress(int taskId, int progress);
}
