// Stand-in for Google Analytics (a tracking service): how much the trackers write to the Android log.
package com.google.android.gms.analytics;

import android.util.Log;

/**
 * Writes hits to the Android log when the level is INFO or lower. WARNING is the default.
 */
public final class Logger {

    private static final String TAG = "GAv4";

    /**
     * Log levels, lowest (most output) first.
     */
    public static final class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;

        private LogLevel() {
        }
    }

    private int mLogLevel = LogLevel.WARNING;

    Logger() {
    }

    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    void info(String message) {
        if (mLogLevel <= LogLevel.INFO) {
            Log.i(TAG, message);
        }
    }
}
