/*
 * Runs an APIRequestDTO off the main thread and yields the parsed result. The asynchronous path
 * stores the listener and task id, then runs on the shared thread pool. doInBackground asks the
 * listener which SyncType applies and fetches from the network or from LocalServer. Exceptions are
 * tracked and stored so that NetworkTask reports failure instead of success.
 */
package com.hm.raft.model.webservice;

import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.model.database.LocalServer;

class APINetworkTask<T> extends NetworkTask<APIRequestDTO<T>, T> {
    @Override
    public void startTask(OnNetworkCallListener networkCallListener, int taskId, APIRequestDTO<T> requestDTO) {
        mNetworkCallListener = networkCallListener;
        mTaskId = taskId;
        executeOnExecutor(THREAD_POOL_EXECUTOR, requestDTO);
    }

    /**
     * Synchronous variant: it blocks on get() until the background work ends, and any failure from
     * get() is tracked and returned as null.
     */
    public T startTask(APIRequestDTO<T> request) {
        T result = null;
        try {
            result = execute(request).get();
        } catch (Exception e) {
            ExceptionTracker.track(e);
        }
        return result;
    }

    @Override
    protected T doInBackground(APIRequestDTO<T>... params) {
        T response = null;
        try {
            // A null listener means the synchronous startTask path, which has no SyncType to
            // consult, so it goes straight to the network.
            if (mNetworkCallListener == null) {
                Network network = new Network(this);
                response = network.getAPIData(params[0]);
            } else {
                SyncType syncType = mNetworkCallListener.getSyncType(mTaskId);
                switch (syncType) {
                    case ONLINE:
                        Network network = new Network(this);
                        response = network.getAPIData(params[0]);
                        break;
                    case OFFLINE:
                        LocalServer localServer = new LocalServer();
                        response = localServer.getLocalData(params[0]);
                        break;
                    // BOTH fetches from the network here, the same as ONLINE.
                    case BOTH:
                        Network networkRequest = new Network(this);
                        response = networkRequest.getAPIData(params[0]);
                        break;
                }
            }
        } catch (Exception e) {
            // Stored here so that onPostExecute calls onFailure even though the returned response
            // is null.
            this.mExceptionToBeThrown = e;
            ExceptionTracker.track(e);
        }
        return response;
    }
}
