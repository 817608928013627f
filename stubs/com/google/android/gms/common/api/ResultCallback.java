// Stand-in for Google Play services base (a device's location service): receives the result of a request.
package com.google.android.gms.common.api;

/**
 * Set on a PendingResult.
 */
public interface ResultCallback<R> {

    void onResult(R result);
}
