/*
 * Downloads an image on the shared thread pool. startTask saves the listener and task id.
 * doInBackground fetches the url through a Network built without a progress listener. Any
 * exception is tracked and stored so that NetworkTask reports failure.
 */
package com.hm.raft.model.webservice;

import android.graphics.Bitmap;

import com.hm.raft.common.ExceptionTracker;

class BitmapNetworkTask<T> extends NetworkTask<String, Bitmap> {
    @Override
    public void startTask(OnNetworkCallListener networkCallListener, int taskId, String contentUrl) {
        mNetworkCallListener = networkCallListener;
        mTaskId = taskId;
        executeOnExecutor(THREAD_POOL_EXECUTOR, contentUrl);
    }

    @Override
    protected Bitmap doInBackground(String... contentUrl) {
        Bitmap bitmapRequest = null;
        try {
            Network bitmapNetworkRequest = new Network();
            bitmapRequest = bitmapNetworkRequest.getBitmap(contentUrl[0]);
        } catch (Exception e) {
            this.mExceptionToBeThrown = e;
            ExceptionTracker.track(e);
        }
        return bitmapRequest;

    }
}
