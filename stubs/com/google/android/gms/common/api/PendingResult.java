// Stand-in for Google Play services base (a device's location service): the result of a request, here already known.
package com.google.android.gms.common.api;

/**
 * Holds the result of a request that has finished, and hands it to the callback as soon as one is
 * set.
 */
public final class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
