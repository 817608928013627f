// Stand-in for Google Analytics (a tracking service): makes trackers that keep and log their hits instead of sending them.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per process, holding the logger shared by its trackers.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Context mContext;
    private final Logger mLogger = new Logger();

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics(context.getApplicationContext());
        }
        return sInstance;
    }

    public Logger getLogger() {
        return mLogger;
    }

    /**
     * A tracker named after its xml configuration resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(mContext.getResources().getResourceEntryName(configResId), mLogger);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, mLogger);
    }
}
