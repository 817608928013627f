package com.hm.library.Service.Interface;

import com.google.android.gms.location.DetectedActivity;

/**
 * Receives the activity reported after each successful activity detection.
 */
public interface OnActivityDetected {

    /**
     * Setting the activity which obtained after successful activity detection
     *
     * @param detectedActivity detected activity which returned in duration
     */
    void setReceivedActivityDetected(DetectedActivity detectedActivity);
}
