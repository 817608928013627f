// Stand-in for Google Play services base (a device's location service): the outcome of a request.
package com.google.android.gms.common.api;

/**
 * A status code with its message. Codes of 0 or less mean success.
 */
public final class Status {

    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
