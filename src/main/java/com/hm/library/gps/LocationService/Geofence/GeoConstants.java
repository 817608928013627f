package com.hm.library.gps.LocationService.Geofence;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * Defines app-wide constants and utilities
 */
public final class GeoConstants {

    /**
     * Process-wide mutable values, 0 until the setters below are called. Every caller in the
     * process sees the same value.
     */
    public static long mInterval;
    public static long mFasterInterval;
    public static long mSmallestDistance;

    // Used to set an expiration time for a geofence. After this amount of time Location Services
    // stops tracking the geofence.
    public static final long GEOFENCE_EXPIRATION_IN_HOURS = 12;

    // Map of geofence landmarks and their latitude and longitude coordinates
    public static final HashMap<String, LatLng> CITY_LANDMARKS =
            new HashMap<String, LatLng>();

    // Initialize the Map with locations and their latitude and longitude coordinates
    static {

        // Each entry is a geofence centre sharing the 80000 m radius. HashMap iteration order is
        // unspecified, so code must not rely on insertion order.
        CITY_LANDMARKS.put("Chennai", new LatLng(13.0475604, 80.2089535));

        CITY_LANDMARKS.put("Bangalore", new LatLng(12.977250, 77.637768));

        CITY_LANDMARKS.put("Coimbatore", new LatLng(11.016613, 76.954160));

    }

    // Set the radius of a geofence to 80 kilometers
    public static final float GEOFENCE_RADIUS_IN_METERS = 80000;

    // Set expiration time
    public static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS =
            GEOFENCE_EXPIRATION_IN_HOURS * 60 * 60 * 1000;

    // Recognized human activities
    public final static int[] MONITORED_ACTIVITIES = {
            DetectedActivity.STILL,
            DetectedActivity.ON_FOOT,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.TILTING,
            DetectedActivity.UNKNOWN
    };


    /**
     * Returns a human readable String corresponding to a detected activity type.
     *
     * @param context                The current context.
     * @param detectedActivityType   The type associated with the detected activity.
     */
    public static String getActivityString(Context context,
                                           int detectedActivityType) {
        // Same label table as ActivityConstants.getActivityString; any other type yields
        // "Unidentifiable activity". The context is not read.
        String mActivity = "";
        switch (detectedActivityType) {
            case DetectedActivity.ON_BICYCLE:
                mActivity = "On a bicycle";
                break;
            case DetectedActivity.ON_FOOT:
                mActivity = "On foot";
                break;
            case DetectedActivity.IN_VEHICLE:
                mActivity = "In a vehicle";
                break;
            case DetectedActivity.RUNNING:
                mActivity = "Running";
                break;
            case DetectedActivity.STILL:
                mActivity = "Still";
                break;
            case DetectedActivity.TILTING:
                mActivity = "Tilting";
                break;
            case DetectedActivity.WALKING:
                mActivity = "Walking";
                break;
            case DetectedActivity.UNKNOWN:
                mActivity = "Unknown activity";
                break;
            default:
                mActivity = "Unidentifiable activity";
                break;
        }
        return mActivity;
    }

    // Name of the shared preferences
    public static final String SHARED_PREFERENCES_NAME =
            "com.hm.library.gps.Geofence.SHARED_PREFERENCES_NAME";

    /**
     * Uses the "com.hm.library.gps.Geofence" prefix, unlike ActivityConstants, so the two classes'
     * keys never collide.
     */
    public static final String DETECTED_ACTIVITIES =
            "com.hm.library.gps.Geofence.DETECTED_ACTIVITIES";

    /**
     * Suppress default constructor for noninstantiability.
     */
    private GeoConstants() {
    }

    // The detection interval in milliseconds.
    public static final long DETECTION_INTERVAL_IN_MILLISECONDS = 0 * 1000;

    // The constants necessary for implementing the geofence notification
    public static final String PACKAGE_NAME =
            "com.hm.library.gps.Geofence";

    /**
     * Distinct from ActivityConstants.BROADCAST_ACTION, so receivers of one action do not get the
     * other.
     */
    public static final String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";

    public static final String GEOFENCES_ADDED_KEY = PACKAGE_NAME + ".GEOFENCES_ADDED_KEY";

    public static long getInterval() {
        return mInterval;
    }

    /**
     * Stored as given, with no range check; negative values are kept too.
     */
    public static void setInterval(long mInterval) {
        GeoConstants.mInterval = mInterval;
    }

    public static long getFasterInterval() {
        return mFasterInterval;
    }

    public static void setFasterInterval(long mFasterInterval) {
        GeoConstants.mFasterInterval = mFasterInterval;
    }

    public static long getSmallestDistance() {
        return mSmallestDistance;
    }

    public static void setSmallestDistance(long mSmallestDistance) {
        GeoConstants.mSmallestDistance = mSmallestDistance;
    }
}
