package com.hm.library.gps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Callbacks from GPSTracker. requestCode is the value passed to getCurrentLocation or
 * getUpdatedCurrentLocation. onLocationUpdated may receive null.
 */
public interface OnLocationUpdateListener {

	/**
	 * Location client connected
	 */
	public void onConnected();

	/**
	 * Location client disconnected
	 */
	public void onDisConnected();
 
	/**
	 * new Location received
	 */
	public void onLocationReceived(int requestCode, LatLng receivedLocation);

	/**
	 * Location Service not Functional
	 */
	public void onLocationFailed(int requestCode);

	/**
	 * Location Updated Periodically
	 */
	public void onLocationUpdated(LatLng updatedLocation);
}
