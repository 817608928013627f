/*
 * Common AsyncTask base for network jobs. Subclasses set the listener and task id in startTask and
 * record any error in mExceptionToBeThrown during doInBackground. On completion, onPostExecute
 * picks onSuccess or onFailure based on that field, and it skips both when there is no listener.
 */
package com.hm.raft.model.webservice;

import android.os.AsyncTask;

abstract class NetworkTask<Request, Response> extends AsyncTask<Request, Integer, Response> implements OnProgressUpdateListener {
    public OnNetworkCallListener mNetworkCallListener;
    public Exception mExceptionToBeThrown;
    public int mTaskId;

    abstract void startTask(OnNetworkCallListener networkCallListener, int taskId, Request contentUrl);

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mNetworkCallListener != null) {
            if (mExceptionToBeThrown == null) {
                mNetworkCallListener.onSuccess(this.mTaskId, response);
            } else
                mNetworkCallListener.onFailure(this.mTaskId, mExceptionToBeThrown);
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Requires a listener, since there is no null check here.
        mNetworkCallListener.onProgress(this.mTaskId, progress);
    }

    /**
     * Once the task is cancelled, AsyncTask skips onPostExecute, so the listener hears nothing.
     */
    public void cancelTask() {
        cancel(true);
    }
}
