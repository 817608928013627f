/*
 * Queues API, API-array or bitmap tasks and returns an int task id, which is later passed to
 * dequeueTask. enqueueNonAsyncTask returns the parsed result directly.
 */
package com.hm.raft.model.webservice;

public interface ITaskManager {
    public <T> int enqueueTask(ITaskListener iTaskListener, APIRequestDTO<T> requestDTO);

    public <T> T enqueueNonAsyncTask(APIRequestDTO<T> requestDTO);

    public int enqueueBitmapTask(ITaskListener iTaskListener, String contentUrl);

    public <T> int enqueueTask(ITaskListener iTaskListener, APIRequestDTO<T>[] requestDTO);

    public void dequeueTask(int taskId);
}
