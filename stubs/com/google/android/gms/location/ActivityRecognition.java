// Stand-in for Google Play services location (a device's activity recognition): the activity recognition API.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Entry point of activity recognition.
 */
public final class ActivityRecognition {

    public static final Api API = new Api("ActivityRecognition.API");

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {
    }
}
