package com.hm.library.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;

import com.hm.library.Service.Interface.ServiceManager;
import com.hm.library.gps.LocationService.GPSTracker;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.model.SaveLocationModel;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.dto.common.Locations;
import com.hm.raft.model.dto.common.locationsDB;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.util.CodeSnippet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passive location tracking, started by the alarm the splash sets. While passive tracking is
 * enabled in the stored app config, it keeps a connected GPSTracker that stores each periodic fix
 * as a passivedata row, and uploads the stored rows on the Wi-Fi and cellular upload alarms.
 */
public class PassiveLocationService extends Service implements ServiceManager {

	private static final String ACTION_WIFI_UPLOAD = "com.hm.library.Service.WIFI_UPLOAD";
	private static final String ACTION_CELLULAR_UPLOAD = "com.hm.library.Service.CELLULAR_UPLOAD";

	private GPSTracker mGPSTracker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Every start, by the splash alarm or an upload alarm, connects the tracker once. An upload
	 * alarm also uploads the stored rows when the device is on that alarm's network.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!Raft.getRaft().getEnablePassive()) {
			stopSelf();
			return START_NOT_STICKY;
		}
		String action = intent != null ? intent.getAction() : null;
		if (ACTION_WIFI_UPLOAD.equals(action)) {
			uploadLocations(Constants.NetworkType.WIFI);
		} else if (ACTION_CELLULAR_UPLOAD.equals(action)) {
			uploadLocations(Constants.NetworkType.MOBILE);
		}
		if (mGPSTracker == null) {
			mGPSTracker = new GPSTracker(this, this);
			mGPSTracker.connect();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mGPSTracker != null) {
			mGPSTracker.disconnect();
		}
		super.onDestroy();
	}

	/**
	 * Repeats the Wi-Fi and the cellular upload at the intervals of the stored app config.
	 */
	@Override
	public void setAlarms() {
		Raft raft = Raft.getRaft();
		setUploadAlarm(ACTION_WIFI_UPLOAD, raft.getWifiUploadInterval());
		setUploadAlarm(ACTION_CELLULAR_UPLOAD, raft.getCellularUploadInterval());
	}

	private void setUploadAlarm(String action, long interval) {
		Intent intent = new Intent(this, PassiveLocationService.class);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
	}

	/**
	 * Stores the fix with the current geotag and battery level. Its activities are added to the
	 * newest row by DetectedActivitiesIntentService.
	 */
	@Override
	public void doUpdateDataBase(Location mLocation) {
		Locations locations = new Locations(mLocation, Raft.getRaft().getGeoTag(), null, getBatteryLevel());
		DatabaseHelper.getDatabaseHelper().insertFromObject(this, locations, "passivedata", new HashMap<String, DbTableDetailDto>());
	}

	private int getBatteryLevel() {
		Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
	}

	/**
	 * Sends every stored row with SaveLocationModel and deletes the sent rows once the server
	 * has them.
	 */
	private void uploadLocations(String network) {
		if (!network.equals(CodeSnippet.getNetworkType())) {
			return;
		}
		List<locationsDB> rows = DatabaseHelper.getDatabaseHelper().selectListByDto(this, "passivedata", null, null, locationsDB.class, new HashMap<String, DbTableDetailDto>());
		if (rows == null) {
			return;
		}
		List<Locations> locations = new ArrayList<Locations>();
		for (locationsDB row : rows) {
			locations.add(new Locations(row));
		}
		final String lastId = Integer.toString(rows.get(rows.size() - 1).getId());
		Raft raft = Raft.getRaft();
		SaveLocationModel saveLocationModel = new SaveLocationModel(new IModelListener<String>() {
			@Override
			public void onSuccessfulApi(String data) {
				DatabaseHelper.getDatabaseHelper().deleteQuery(PassiveLocationService.this, "passivedata", "id <= ?", new String[]{lastId});
			}

			@Override
			public void onFailureApi(CustomException e) {
			}
		});
		saveLocationModel.callSaveLocationApi(Integer.parseInt(raft.getRaftUserId()), raft.getAppVersion(), network, locations);
	}
}
