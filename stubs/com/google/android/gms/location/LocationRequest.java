// Stand-in for Google Play services location (a device's location service): how often and how many fixes are wanted.
package com.google.android.gms.location;

/**
 * Interval and fastest interval in ms, displacement in metres, number of fixes. Every setter
 * returns this request.
 */
public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long mInterval = 3600000;
    private long mFastestInterval = 600000;
    private boolean mFastestIntervalSet;
    private int mNumUpdates = Integer.MAX_VALUE;
    private float mSmallestDisplacement;
    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;

    /**
     * Until a fastest interval is set it follows the interval at a sixth of it.
     */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        if (!mFastestIntervalSet) {
            mFastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestIntervalSet = true;
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        mNumUpdates = numUpdates;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        mSmallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }

    public int getNumUpdates() {
        return mNumUpdates;
    }

    public float getSmallestDisplacement() {
        return mSmallestDisplacement;
    }
}
