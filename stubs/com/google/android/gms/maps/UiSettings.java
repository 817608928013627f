// Stand-in for Google Play services maps (a map renderer): the map's on-screen controls and gestures, kept as switches.
package com.google.android.gms.maps;

/**
 * Switches for the map's controls and gestures, from GoogleMap.getUiSettings.
 */
public final class UiSettings {

    private boolean mZoomControlsEnabled = true;
    private boolean mCompassEnabled = true;
    private boolean mRotateGesturesEnabled = true;
    private boolean mMyLocationButtonEnabled = true;
    private boolean mAllGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mAllGesturesEnabled = enabled;
    }
}
