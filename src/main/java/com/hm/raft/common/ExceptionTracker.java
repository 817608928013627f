package com.hm.raft.common;

import com.crashlytics.android.Crashlytics;

/**
 * This class is the base for custom Exception Tracker
 */
public class ExceptionTracker {

    /**
     * Logs the exception to Crashlytics and prints its stack trace.
     *
     * @param exception - Exception to track
     */
    public static void track(Exception exception) {
        // The exception is reported as non-fatal and not rethrown, so the caller keeps running
        // after tracking.
        Crashlytics.logException(exception);
        exception.printStackTrace();
    }

    /**
     * To log message for debug purpose.
     *
     * @param message - Message for error info
     */
    public static void track(String message) {
        // The message only goes to the Crashlytics log; nothing is printed locally.
        Crashlytics.log(message);
    }
}
