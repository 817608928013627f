// Stand-in for Google Play services base (a device's location service): names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

/**
 * One service API, such as LocationServices.API.
 */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
