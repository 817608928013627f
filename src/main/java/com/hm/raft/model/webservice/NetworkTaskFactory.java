/*
 * Creates an unstarted task of the given kind. The raw task is cast to the caller's type
 * parameters, which must fit: BITMAP takes a String and yields a Bitmap.
 */
package com.hm.raft.model.webservice;

class NetworkTaskFactory {
    public enum TaskType {
        BITMAP, API
    }

    public static <T, T1> NetworkTask<T, T1> getNetworkTask(TaskType taskType) {
        NetworkTask task = null;
        switch (taskType) {
            case BITMAP:
                task = new BitmapNetworkTask<T>();
                break;
            case API:
                task = new APINetworkTask<T>();
                break;
        }
        return task;
    }
}
