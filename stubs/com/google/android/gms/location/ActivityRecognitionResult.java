// Stand-in for Google Play services location (a device's activity recognition): the activities detected at one time, carried in an Intent.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The probable activities at one time, most probable first. It travels as a serializable extra
 * under EXTRA_RESULT, put there with putInto.
 */
public class ActivityRecognitionResult implements Serializable {

    private static final String EXTRA_RESULT =
            "com.google.android.gms.location.ActivityRecognitionResult";

    private final List<DetectedActivity> mProbableActivities;
    private final long mTime;
    private final long mElapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time,
                                     long elapsedRealtimeMillis) {
        mProbableActivities = new ArrayList<DetectedActivity>(probableActivities);
        mTime = time;
        mElapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    /**
     * Whether the intent carries a result.
     */
    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_RESULT);
    }

    /**
     * The result the intent carries, or null.
     */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        return (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT);
    }

    /**
     * Stand-in hook: puts this result into the intent, as the device does before sending the
     * PendingIntent given to requestActivityUpdates.
     */
    public void putInto(Intent intent) {
        intent.putExtra(EXTRA_RESULT, this);
    }

    public List<DetectedActivity> getProbableActivities() {
        return mProbableActivities;
    }

    /**
     * Wall-clock time of the detection, in ms since the epoch.
     */
    public long getTime() {
        return mTime;
    }
}
