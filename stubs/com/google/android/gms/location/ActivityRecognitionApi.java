// Stand-in for Google Play services location (a device's activity recognition): takes requests for activity updates.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Accepts each request with a success status. No activity sensor runs here: results reach the
 * PendingIntent only when one is sent to it with an ActivityRecognitionResult put in.
 */
public final class ActivityRecognitionApi {

    ActivityRecognitionApi() {
    }

    public PendingResult<Status> requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
                                                        PendingIntent callbackIntent) {
        return new PendingResult<Status>(new Status(0, null));
    }
}
