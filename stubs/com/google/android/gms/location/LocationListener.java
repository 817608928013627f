// Stand-in for Google Play services location (a device's location service): receives fixes from FusedLocationApi.
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives each fix asked for with FusedLocationProviderApi.requestLocationUpdates.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
