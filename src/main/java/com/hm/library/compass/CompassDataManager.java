package com.hm.library.compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.hm.raft.common.ExceptionTracker;

/**
 * Rotates a map marker to the device heading. It uses the rotation vector sensor, or the
 * accelerometer and magnetometer together when that sensor is missing.
 */
public class CompassDataManager implements SensorEventListener {

	private static final int[] DEFAULT_SENSORS = new int[] { Sensor.TYPE_ROTATION_VECTOR };
	// Fallback used when the rotation vector sensor is unavailable
	private static final int[] BACKUP_SENSORS = new int[] {
			Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD };

	private float[] grimSamsungFixVector = new float[3];
	private Marker compassMarker;
	private float[] magneticFieldVector;
	private float[] orientation = new float[3];
	private float[] rotationMatrix = new float[16];
	private SensorManager sensorManager;

	public CompassDataManager(Marker compassMarker) {
		super();
		this.compassMarker = compassMarker;
	}

	/**
	 * Until the first magnetic reading arrives, magneticField is null. Any exception here is
	 * swallowed and the marker stays as it is.
	 */
	private void getOrientationFromGeomagneticVectors(float[] accelerometer,
			float[] magneticField) {
		try {
			if (SensorManager.getRotationMatrix(rotationMatrix, null,
					accelerometer, magneticField)) {
				gotRotationMatrix();
			}
		} catch (Exception e) {
		}
	}

	private void getOrientationFromRotationVector(float[] vector) {
		try {
			SensorManager.getRotationMatrixFromVector(rotationMatrix, vector);
			gotRotationMatrix();
			return;
		} catch (IllegalArgumentException e) {

		}

		// Retry with only the first three components of the vector
		grimSamsungFixVector[0] = vector[0];
		grimSamsungFixVector[1] = vector[1];
		grimSamsungFixVector[2] = vector[2];
		try {
			SensorManager.getRotationMatrixFromVector(rotationMatrix,
					grimSamsungFixVector);
			gotRotationMatrix();
		} catch (IllegalArgumentException e) {
			ExceptionTracker.track(e);
		}

	}

	private void gotRotationMatrix() {
		SensorManager.getOrientation(rotationMatrix, orientation);
		// orientation[0] is the azimuth in radians, from -pi to pi, so the heading ranges from
		// -180 to 180 degrees.
		float azimuth = (float) Math.toDegrees(orientation[0]);

		Marker changedMarker = null;
		if (compassMarker.isVisible()) {
			float oldDegrees = compassMarker.getRotation();

			// Changes of 1 degree or less are ignored. With the marker at 90, an azimuth of 90.8
			// keeps it at 90, while 91.5 rotates it.
			if (Math.abs(oldDegrees - azimuth) > 1) {
				changedMarker = compassMarker;
			}
		}

		if (changedMarker != null) {
			changedMarker.setRotation(azimuth);
		}
	}

	/**
	 * The listed sensors are used all or nothing. If any one is missing, the whole list is
	 * unregistered again and false is returned.
	 */
	private boolean registerSensors(int[] sensors) {
		boolean registered = true;
		for (int sensorType : sensors) {
			Sensor sensor = sensorManager.getDefaultSensor(sensorType);
			if (sensor == null) {
				unregisterSensors(sensors);
				registered = false;
				break;
			}
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_UI);
		}
		return registered;
	}

	private void unregisterSensors(int[] sensors) {
		for (int sensorType : sensors) {
			Sensor sensor = sensorManager.getDefaultSensor(sensorType);
			if (sensor != null) {
				sensorManager.unregisterListener(this, sensor);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * The Handler binds to the calling thread's looper, so this must be called on a thread that
	 * has one.
	 */
	public void updateCompassLocation(final LatLng latLng) {
		if (compassMarker != null && compassMarker.isVisible()) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					compassMarker.setPosition(latLng);
				}
			});
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// destroy() nulls the marker, so sensor events that arrive later are reported and dropped.
		if (compassMarker == null) {
			ExceptionTracker
					.track("ClassName : CompassDataManager\nGot a sensor update after destroy()!");
			return;
		}

		Sensor sensor = event.sensor;
		float[] values = event.values;

		switch (sensor.getType()) {
		case Sensor.TYPE_ROTATION_VECTOR:
			getOrientationFromRotationVector(values);
			break;
		case Sensor.TYPE_ACCELEROMETER:
			// Uses the last stored magnetic reading, which is null until the first magnetic event.
			getOrientationFromGeomagneticVectors(values, magneticFieldVector);
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			if (magneticFieldVector == null) {
				magneticFieldVector = new float[3];
			}
			// The reading is copied because the accelerometer branch reads it later, while
			// handling a different event.
			System.arraycopy(values, 0, magneticFieldVector, 0,
					magneticFieldVector.length);
			break;
		}
	}

	public boolean isCompassShown() {
		return compassMarker.isVisible();
	}

	/**
	 * Does nothing after destroy(). Tries the rotation vector first and registers the
	 * accelerometer and magnetometer pair only if it is unavailable. The marker is shown either
	 * way.
	 */
	public void start(SensorManager sensorManager) {
		if (compassMarker != null) {
			this.sensorManager = sensorManager;

			boolean isRotationVectorAvailable = registerSensors(DEFAULT_SENSORS);

			if (!isCompassShown()) {
				showCompass();
			}

			if (!isRotationVectorAvailable) {
				registerSensors(BACKUP_SENSORS);
			}
		}
	}

	public void showCompass() {
		compassMarker.setVisible(true);
	}

	public void hideCompass() {
		compassMarker.setVisible(false);
	}

	/**
	 * Removes this listener from every sensor and hides the marker. The marker itself is kept, so
	 * start() can be called again.
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}

		hideCompass();
	}

	public void destroy() {
		compassMarker = null;
	}

}
