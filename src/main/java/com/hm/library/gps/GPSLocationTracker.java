package com.hm.library.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * One-shot position from Android's LocationManager: the newest last known fix of the enabled
 * providers, read when the tracker is made. The position is 0, 0 when there is no fix.
 */
public class GPSLocationTracker {

	private LocationManager mLocationManager;
	private Location mLocation;

	public GPSLocationTracker(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : mLocationManager.getProviders(true)) {
			Location location = mLocationManager.getLastKnownLocation(provider);
			if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
				mLocation = location;
			}
		}
	}

	/**
	 * True when a fix was read and the GPS or the network provider is enabled.
	 */
	public boolean canGetLocation() {
		return mLocation != null && (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	public double getLatitude() {
		return mLocation != null ? mLocation.getLatitude() : 0;
	}

	public double getLongitude() {
		return mLocation != null ? mLocation.getLongitude() : 0;
	}
}
