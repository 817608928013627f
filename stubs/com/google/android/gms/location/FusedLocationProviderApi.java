// Stand-in for Google Play services location (a device's location service): hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and asks fixes from the enabled gps and network providers of the client's LocationManager.
 * Each listener gets its fixes on the main looper, no faster than the request's fastest interval,
 * until removed or until the request's number of fixes is reached. Asking again with the same
 * listener replaces its request.
 */
public final class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, android.location.LocationListener> mForwarders =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    /**
     * The newest last-known fix of the enabled providers, or null.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = getLocationManager(client);
        Location newest = null;
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        }
        return newest;
    }

    public void requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
                                       final LocationListener listener) {
        removeLocationUpdates(client, listener);
        final LocationManager manager = getLocationManager(client);
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            private int mCount;

            @Override
            public void onLocationChanged(Location location) {
                if (mForwarders.get(listener) != this) {
                    return;
                }
                mCount++;
                if (mCount >= request.getNumUpdates()) {
                    mForwarders.remove(listener);
                    manager.removeUpdates(this);
                }
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mForwarders.put(listener, forwarder);
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, request.getFastestInterval(),
                        request.getSmallestDisplacement(), forwarder, Looper.getMainLooper());
            }
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = mForwarders.remove(listener);
        if (forwarder != null) {
            getLocationManager(client).removeUpdates(forwarder);
        }
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
