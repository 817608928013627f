// Stand-in for Google Analytics (a tracking service): keeps and logs the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each hit is kept with the tracking id and, when set, the screen name added.
 */
public final class Tracker {

    private final String mTrackingId;
    private final Logger mLogger;
    private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();
    private String mScreenName;

    Tracker(String trackingId, Logger logger) {
        mTrackingId = trackingId;
        mLogger = logger;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", mTrackingId);
        if (mScreenName != null) {
            hit.put("&cd", mScreenName);
        }
        synchronized (mHits) {
            mHits.add(hit);
        }
        mLogger.info("Hit: " + hit);
    }

    /**
     * Stand-in test hook: a copy of the hits sent so far, oldest first.
     */
    public List<Map<String, String>> getHits() {
        synchronized (mHits) {
            return new ArrayList<Map<String, String>>(mHits);
        }
    }
}
