/*
 * Holds the shared names and values for activity recognition, and turns a detected activity type
 * into a readable label. Every string key is built by prefixing PACKAGE_NAME, so all keys share
 * one namespace.
 */
package com.hm.library.gps.LocationService.ActivityRecognition;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;

public final class ActivityConstants {

    private ActivityConstants() {
    }

    /**
     * The key constants below append a suffix to this prefix. For example, BROADCAST_ACTION
     * becomes "com.hm.library.gps.LocationService.ActivityRecognition.BROADCAST_ACTION".
     */
    public final static String PACKAGE_NAME =
            "com.hm.library.gps.LocationService.ActivityRecognition";

    public final static String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";

    public final static String ACTIVITY_EXTRA = PACKAGE_NAME + ".ACTIVITY_EXTRA";

    //Interval in milli seconds after which the update must be made
    public final static long DETECTION_INTERVAL_IN_MILLISECONDS = 1000 * (60 * 10); // 10 mins

    //Recognized human activities
    protected final static int[] MONITORED_ACTIVITIES = {
            DetectedActivity.STILL,
            DetectedActivity.ON_FOOT,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.TILTING,
            DetectedActivity.UNKNOWN
    };

    //Detected activities key
    public final static String DETECTED_ACTIVITIES =
            PACKAGE_NAME + ".DETECTED_ACTIVITIES";

    /**
     * Key under which a flag is kept, namespaced the same way as the other keys.
     */
    public final static String ACTIVITY_UPDATES_REQUESTED_KEY =
            PACKAGE_NAME + ".ACTIVITY_UPDATES_REQUESTED";
    // shared prefernces SHARED_PREFERENCES_NAME
    public final static String SHARED_PREFERENCES_NAME =
            PACKAGE_NAME + ".SHARED_PREFERENCES";

    /**
     * Maps a DetectedActivity type constant to a fixed English label through a switch. UNKNOWN
     * yields "Unknown activity", while any type not listed here yields "Unidentifiable activity".
     * The result is therefore never empty. The context argument does not affect the result.
     */
    public static String getActivityString(Context context, int detectedActivityType) {
        // Starts as an empty string, but every branch of the switch below, including default,
        // replaces it.
        String mActivity = "";
        switch(detectedActivityType) {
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
}
