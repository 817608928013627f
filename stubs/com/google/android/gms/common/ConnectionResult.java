// Stand-in for Google Play services base (a device's location service): the reason a connection failed. Connections here never fail.
package com.google.android.gms.common;

/**
 * Handed to GoogleApiClient.OnConnectionFailedListener. The stand-in client always connects, so
 * none is ever made.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
