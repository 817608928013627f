// Stand-in for Crashlytics (a crash reporting service): writes what it is given to the Android log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Logs messages and caught exceptions instead of reporting them.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void start(Context context) {
        Log.i(TAG, "Started for " + context.getPackageName());
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
