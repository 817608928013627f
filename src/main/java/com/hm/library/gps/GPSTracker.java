/*
 * Wraps the Google Play Services fused location client and reports fixes to an
 * OnLocationUpdateListener. Every request first checks mConnected, so connect() must be called and
 * onConnected must arrive before any fix can be asked for. For a one-off request, the caller's
 * request code is stored, a cached or freshly requested fix goes to onLocationReceived, and the
 * code is then reset to -1. An 8-second timer reports onLocationFailed if no fix cancels it first.
 * Periodic mode sends every fix to onLocationUpdated until stopPeriodicUpdates clears the flag
 * that onLocationChanged uses to route fixes.
 */
package com.hm.library.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.hm.raft.common.ExceptionTracker;

import java.util.Timer;
import java.util.TimerTask;

public class GPSTracker implements LocationListener,
		GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

	private Context mContext;
	/**
	 * Shared instance returned by getInstance. Only the listener constructor assigns it.
	 */
	private static GPSTracker gpsTracker;

	private GoogleApiClient mLocationClient;
	/**
	 * -1 means no one-off request is pending, and sendLocation restores it after answering.
	 */
	private int mRequestCode = -1;
	private AlertDialog mGpsDialog;
	/**
	 * isPeriodicUpdate chooses the route in onLocationChanged, and locationSent is what the
	 * timeout task reads before reporting failure.
	 */
	private boolean mConnected = false, isPeriodicUpdate = false, locationSent = false;

	private TimerTask task;
	private Timer mTimer;

	private OnLocationUpdateListener mLocationUpdateListener;

	/**
	 * Leaves the listener null and does not register as the shared instance, so sendLocation calls
	 * nothing on it.
	 */
	public GPSTracker(Context mContext) {

		initLocationManager(mContext);

	}

	public GPSTracker(Context mContext, OnLocationUpdateListener mListener) {

		initLocationManager(mContext);
		this.mLocationUpdateListener = mListener;
		gpsTracker = this;
	}

	/**
	 * Until the listener constructor has run, each call builds a new tracker with no listener.
	 */
	public static GPSTracker getInstance(Context mContext) {

		return (gpsTracker != null) ? gpsTracker : new GPSTracker(mContext);
	}

	/**
	 * Location Service Initialization
	 */
	private void initLocationManager(Context context) {
		this.mContext = context;

		mLocationClient = new GoogleApiClient.Builder(context)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	/**
	 * Skips the cached fix and always requests a new one, but does nothing while not connected.
	 */
	public void getUpdatedCurrentLocation(int requestCode) {
		mRequestCode = requestCode;
		Log.e("getUpdated","startSingleUpdate");
		startSingleUpdate();
	}

	/**
	 * With no cached fix, a single update is requested, and its fix (or the timer's failure)
	 * answers the request code.
	 */
	public void getCurrentLocation(int requestCode) {
		mRequestCode = requestCode;
		Log.e("getCurrentLocation","inside");
		Location currentLocation = getLastKnownLocation();
		if (currentLocation == null) {
			Log.e("getCurrentLocation","startSingleUpdate");
			startSingleUpdate();
		} else {
			Log.e("sendLocation","currentLocation");
			sendLocation(currentLocation);
		}
	}

	/**
	 * Returns null while not connected, and the fused API can also return null when it holds no
	 * fix.
	 */
	public Location getLastKnownLocation() {
		if (isConnected()) {
			return LocationServices.FusedLocationApi
					.getLastLocation(mLocationClient);
		}
		return null;
	}

	/**
	 * True when either the GPS or the network provider is enabled.
	 */
	public boolean isGPSEnabled(Context mContext) {

		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public void startPeriodicUpdates() {
		if (isConnected()) {
			isPeriodicUpdate = true;
			
			LocationRequest locationRequest = new LocationRequest();
			// Asks for a fix every 10,000 ms but accepts one as often as every 5,000 ms.
			locationRequest.setInterval(10000);
			locationRequest.setFastestInterval(5000);
			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, locationRequest,this);
			
		}

	}

	public void startSingleUpdate() {
		if (isConnected()) {
			LocationRequest locationRequest = new LocationRequest();
			locationRequest.setInterval(500);
			// The request ends itself after one fix, and startTimer covers the case where none
			// arrives.
			locationRequest.setNumUpdates(1);
			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, locationRequest,this);
			startTimer();
		}

	}

	/**
	 * The task cast mContext to Activity when it fires, so the context must be an Activity. The
	 * single Timer is created once and reused across requests.
	 */
	private void startTimer() {
		locationSent = false;
		try {
			task = new TimerTask() {
				public void run() {
					if (!locationSent) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								Log.i("startTimer", "onLocationFailed");
								mLocationUpdateListener
										.onLocationFailed(mRequestCode);
							}
						});
					}
				}
			};
			if (mTimer == null) {
				mTimer = new Timer();
			}
			// Fires once, 8,000 ms later, unless onLocationChanged cancels the task first.
			mTimer.schedule(task, 8000);
		} catch (Exception pEx) {
			ExceptionTracker.track(pEx);
		}
	}

	public void stopPeriodicUpdates() {
		try {
			if (isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient,this);
			}
			isPeriodicUpdate = false;
		} catch (Exception pEx) {
			ExceptionTracker.track(pEx);
		}
	}

	@Override
	public void onLocationChanged(Location location) {

		if (isPeriodicUpdate) {

			locationSent = true;
			if (location != null) {
				mLocationUpdateListener.onLocationUpdated(new LatLng(location
						.getLatitude(), location.getLongitude()));
			} else {
				mLocationUpdateListener.onLocationUpdated(null);
			}

		} else {
			sendLocation(location);
		}

		// Cancelling stops the pending timeout from also reporting onLocationFailed after a fix
		// has been delivered.
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	private void sendLocation(Location location) {

		if (mLocationUpdateListener != null) {
			if (location != null) {
				Log.e("location","not null");
				mLocationUpdateListener.onLocationReceived(mRequestCode,
						new LatLng(location.getLatitude(), location
								.getLongitude()));
			} else {
				Log.e("location","null");
				mLocationUpdateListener.onLocationFailed(mRequestCode);
			}
		}
		// Removing this listener's updates also ends any periodic stream, because both kinds of
		// request use the same listener.
		if (mRequestCode != -1) {
			mRequestCode = -1;
			stopPeriodicUpdates();
		}
	}

	public boolean isConnected() {

		return mConnected;
	}

	public void connect() {
		mLocationClient.connect();
	}

	public void disconnect() {
		// Updates are removed before disconnecting, because stopPeriodicUpdates removes them only
		// while isConnected is true.
		if (isPeriodicUpdate) {
			stopPeriodicUpdates();
		}
		mLocationClient.disconnect();
		mConnected = false;
	}

	@Override
	public void onConnected(Bundle arg0) {
		// disconnect() and a suspended connection set this back to false.
		mConnected = true;

		if (mLocationUpdateListener != null) {
			mLocationUpdateListener.onConnected();
		}

	}

	@Override
	public void onConnectionSuspended(int i) {
		mConnected = false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Checks whether reverse geocoding is available
	 */
	public boolean isGeoCoderAvailable() {

		// Geocoder.isPresent exists only from Gingerbread on, so older versions are simply assumed
		// to have a geocoder.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || Geocoder.isPresent();
	}

	/**
	 * Alert which is shown when location services are disabled
	 */
	public void gpsAlert(Context context) {

		showGpsAlert(context);
	}

	/**
	 * The dialog is kept in mGpsDialog. Settings opens the system location source screen, and both
	 * buttons dismiss the dialog.
	 */
	private void showGpsAlert(final Context context) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle("Location services disabled");
		alertDialogBuilder.setMessage("Unable to locate you. Tap here to change Location Settings.");

		alertDialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(viewIntent);
				dialog.dismiss();
			}
		});

		alertDialogBuilder.setNegativeButton("Ignore", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {

				dialog.dismiss();
			}
		});
		mGpsDialog = alertDialogBuilder.create();

		mGpsDialog.show();
	}

}
