// Stand-in for Google Play services maps (a map renderer): options for a new map, kept as switches.
package com.google.android.gms.maps;

/**
 * Options for a map. Every setter returns this options object.
 */
public final class GoogleMapOptions {

    private boolean mZOrderOnTop;
    private boolean mZoomControlsEnabled = true;

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        mZOrderOnTop = zOrderOnTop;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        return this;
    }
}
