/*
 * Tracks one task's progress toward urlCount responses. resultCount starts at 0 and result at
 * null, and both change only through their setters, so the list must be set before responses are
 * added.
 */
package com.hm.raft.model.webservice;

import java.util.List;

/**
 * TaskManager's entry for one running task: the network task, its listener, how many responses
 * are expected and the responses gathered so far.
 */
class TaskDTO<T> {

    private NetworkTask networkTask;
    private ITaskListener taskListener;
    /**
     * The number of responses expected, fixed at construction.
     */
    private int urlCount;
    private Class<T> classType;
    /**
     * Nothing here increments it, so the owner must call setResultCount after each response
     * arrives.
     */
    private int resultCount;
    private List<T> result;

    public TaskDTO(NetworkTask networkTask, ITaskListener taskListener, int urlCount, Class<T> classType) {
        this.networkTask = networkTask;
        this.taskListener = taskListener;
        this.urlCount = urlCount;
        this.classType = classType;
    }

    public NetworkTask getNetworkTask() {
        return networkTask;
    }

    public ITaskListener getTaskListener() {
        return taskListener;
    }

    public int getUrlCount() {
        return urlCount;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public List<T> getResult() {
        return result;
    }

    /**
     * Replaces the whole list; the previous list is not merged in.
     */
    public void setResult(List<T> result) {
        this.result = result;
    }
}
