/*
 * Tracks location in the background with the fused location client and also asks Play Services for
 * activity recognition updates, both on one GoogleApiClient. Once connected, onConnected starts
 * periodic updates tuned by Raft settings, registers DetectedActivitiesIntentService for detected
 * activities and asks the ServiceManager to set alarms. Periodic fixes are passed to
 * ServiceManager.doUpdateDataBase. One-off requests through getCurrentLocation or
 * getUpdatedCurrentLocation show the coordinates as a toast and then stop all location updates.
 * onResult only logs whether the activity request succeeded.
 */
package com.hm.library.gps.LocationService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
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
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.hm.library.Service.Interface.ServiceManager;
import com.hm.library.gps.LocationService.ActivityRecognition.ActivityConstants;
import com.hm.library.gps.LocationService.ActivityRecognition.DetectedActivitiesIntentService;
import com.hm.raft.common.Raft;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.common.locationsDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GPSTracker implements LocationListener,
		GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,ResultCallback<Status> {

	private Context mContext;
	/**
	 * Both constructors overwrite this, so getInstance returns whichever tracker was built most
	 * recently.
	 */
	private static GPSTracker gpsTracker;
	private static int mCount=0;
	private static String TAG="GPSTracker";

	private GoogleApiClient mLocationClient;
	private int mRequestCode = -1;
	private AlertDialog mGpsDialog;
	private boolean mConnected = false, isPeriodicUpdate = false, locationSent = false;

	private TimerTask task;
	private Timer mTimer;

	/**
	 * Receives each periodic fix and sets alarms on connection. It is null when the
	 * single-argument constructor was used.
	 */
	ServiceManager mServiceManager;

	private List<locationsDB> mListData;
	DatabaseHelper databaseHelper;
	public static int mLevel;

    /**
     * 2*60*1000 gives 120,000 ms and 3*60*1000 gives 180,000 ms. These defaults apply only
     * when Raft supplies no interval of at least 10.
     */
    private long mInterval=2*60*1000,mFasterInterval=3*60*1000;

	private PendingIntent mActivityDetectionPendingIntent;

	/**
	 * Leaves mServiceManager null: once connected, such a tracker sets no alarms and stores no
	 * periodic fix. Those need the ServiceManager constructor.
	 */
	public GPSTracker(Context mContext) {

		initLocationManager(mContext);
		gpsTracker = this;
		mListData=new ArrayList<locationsDB>();
		databaseHelper=DatabaseHelper.getDatabaseHelper();
	}


	public GPSTracker(Context mContext,ServiceManager mServiceManager) {

		initLocationManager(mContext);
		gpsTracker = this;
		mListData=new ArrayList<locationsDB>();
		databaseHelper=DatabaseHelper.getDatabaseHelper();
		this.mServiceManager=mServiceManager;
	}

	/**
	 * A tracker built here has no ServiceManager, so its periodic fixes are not stored.
	 */
	public static GPSTracker getInstance(Context mContext) {

		return (gpsTracker != null) ? gpsTracker : new GPSTracker(mContext);
	}

	/**
	 * Location Service Initialization
	 */
	private void initLocationManager(Context context) {
		this.mContext = context;

		// Both APIs share one client, so a single connect() serves location and activity
		// recognition alike.
		mLocationClient = new GoogleApiClient.Builder(context)
				.addApi(LocationServices.API)
				.addApi(ActivityRecognition.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	public void getUpdatedCurrentLocation(int requestCode) {
		mRequestCode = requestCode;
		Log.e("getUpdated","startSingleUpdate");
		startSingleUpdate();
	}

	/**
	 * Checks the client's own connection state rather than mConnected, and returns without
	 * retrying when the client is not yet connected.
	 */
	public void requestActivityUpdates() {

		Log.e(TAG,"Request Activity");

		if (!mLocationClient.isConnected()) {
			Log.e(TAG,"GoogleClient not yet connected");
			return;
		}

		// The service is started at roughly the interval set in ActivityConstants, and the outcome
		// of registering arrives in onResult.
		ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
				mLocationClient,
				ActivityConstants.DETECTION_INTERVAL_IN_MILLISECONDS,
				getActivityDetectionPendingIntent()
		).setResultCallback(this);
	}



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

	private  PendingIntent getActivityDetectionPendingIntent() {
		if (mActivityDetectionPendingIntent != null) {
			return mActivityDetectionPendingIntent;
		}
		Intent intent = new Intent(mContext, DetectedActivitiesIntentService.class);

		/*
		 * Return a PendingIntent that starts the IntentService.
		 */
		return PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}


	public Location getLastKnownLocation() {
		if (isConnected()) {
			return LocationServices.FusedLocationApi
					.getLastLocation(mLocationClient);
		}
		return null;
	}

	public boolean isGPSEnabled(Context mContext) {

		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Runs on every onConnected, so each reconnection sends a new request built from the current
	 * Raft values.
	 */
	public void startPeriodicUpdates() {
		if (isConnected()) {

			Raft mRaftObj=Raft.getRaft();

			// Working copies keep the field defaults untouched, so a bad Raft value on one call
			// does not affect later calls.
			long mTempInterval=mInterval,mTempFasterInterval=mFasterInterval;
			// Without Raft overrides, a fix needs at least 10 m of movement and uses
			// balanced-power priority.
			float mTempDisplacement=10;
			int mTempAccuracy=LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

			// Each Raft setting replaces its default only when it passes a threshold. Intervals
			// must be at least 10 ms, displacement at least 0 m, and priority at least 100, where
			// the LocationRequest priority constants start. Example: a Raft default interval of 5
			// keeps 120,000 ms.
			if(mRaftObj.getDefaultInterval()>=10)
				mTempInterval=mRaftObj.getDefaultInterval();

			if(mRaftObj.getFastInterval()>=10)
				mTempFasterInterval=mRaftObj.getFastInterval();

			if(mRaftObj.getMinDisplacement()>=0)
				mTempDisplacement=mRaftObj.getMinDisplacement();

			if(mRaftObj.getAccuracy()>=100)
				mTempAccuracy=mRaftObj.getAccuracy();


			Log.e(TAG,"StartingPeriodicUpdates");

			// Set before the request, so the first fix is already routed to the ServiceManager and
			// not to sendLocation.
			isPeriodicUpdate = true;
			
			LocationRequest locationRequest = new LocationRequest();
			locationRequest.setInterval(mTempInterval);
			locationRequest.setFastestInterval(mTempFasterInterval);
			locationRequest.setSmallestDisplacement(mTempDisplacement);
			locationRequest.setPriority(mTempAccuracy);

			Log.e(TAG, "Interval : " + mTempInterval);
			Log.e(TAG, "FastestInterval : " + mTempFasterInterval);
			Log.e(TAG, "SmallestDisplacement : " + mTempDisplacement);

			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, locationRequest,this);
			
		}

	}

	public void startSingleUpdate() {
		if (isConnected()) {
			LocationRequest locationRequest = new LocationRequest();
			locationRequest.setInterval(500);
			locationRequest.setNumUpdates(1);
			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, locationRequest,this);
			startTimer();
		}

	}

	/**
	 * Unlike the fixes, the timeout here only logs, and no caller is told that the request failed.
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
							}
						});
					}
				}
			};
			if (mTimer == null) {
				mTimer = new Timer();
			}
			mTimer.schedule(task, 8000);
		} catch (Exception pEx) {
		}
	}

	/**
	 * Any exception is swallowed, and isPeriodicUpdate is left unchanged when removal throws.
	 */
	public void stopPeriodicUpdates() {
		try {
			if (isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient,this);
			}
			isPeriodicUpdate = false;
		} catch (Exception pEx) {
		}
	}

	@Override
	public void onLocationChanged(Location location) {

		Log.e(TAG,"LocationChanged");
		if (isPeriodicUpdate) {

			locationSent = true;
			// A null fix, or a tracker without a ServiceManager, drops the periodic fix but still
			// marks locationSent.
			if (location != null && mServiceManager != null) {
				mServiceManager.doUpdateDataBase(location);
			}
		} else {
			sendLocation(location);
		}

		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	private void sendLocation(Location location) {


		// A null fix shows nothing, and the request is still closed below.
		if (location != null) {
				Log.e("location","not null");
				String mMessage = "Lat : "+location.getLatitude()+" Lon : "+location.getLongitude();
				showToast(mMessage);
		}
		// Closing a pending request removes every update for this listener, which also ends the
		// periodic stream started in onConnected.
		if (mRequestCode != -1) {
			mRequestCode = -1;
			stopPeriodicUpdates();
		}
	}

	public boolean isConnected() {

		return mConnected;
	}

	public void connect() {
		Log.e(TAG, "Connected");
		mLocationClient.connect();
	}

	public void disconnect() {
		if (isPeriodicUpdate) {
			stopPeriodicUpdates();
		}
		Log.e(TAG,"Disconnected");
		mLocationClient.disconnect();
		mConnected = false;
	}

	@Override
	public void onConnected(Bundle arg0) {
		// Must come first, because startPeriodicUpdates does nothing while isConnected is false.
		mConnected = true;
		startPeriodicUpdates();
		requestActivityUpdates();
        // Alarms are set only for trackers built with a ServiceManager.
        if (mServiceManager != null) {
            mServiceManager.setAlarms();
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

		return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || Geocoder.isPresent();
	}

	/**
	 * Alert which is shown when location services are disabled
	 */
	public void gpsAlert(Context context) {

		showGpsAlert(context);
	}

	/**
	 * The dialog has only a title. Settings opens the system location source screen, and both
	 * buttons dismiss the dialog.
	 */
	private void showGpsAlert(final Context context) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle("Location services disabled");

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

	private void showToast(String message) {
		// Uses the tracker's stored context, not the one passed to the alert methods.
		Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onResult(Status status) {

		if (status.isSuccess()) {
			Log.e(TAG,"Success");
		} else {
			Log.e(TAG, "Error adding or removing activity detection: " + status.getStatusMessage());
		}
	}
}
