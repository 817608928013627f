// Stand-in for Google Play services maps (a map renderer): a camera move, kept as its target, bounds and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory: either a centre (with or without zoom) or a box to fit.
 */
public final class CameraUpdate {

    private final LatLng mTarget;
    private final LatLngBounds mBounds;
    private final Float mZoom;

    CameraUpdate(LatLng target, LatLngBounds bounds, Float zoom) {
        mTarget = target;
        mBounds = bounds;
        mZoom = zoom;
    }

    /**
     * Stand-in test hook: the centre to move to, or null for a box.
     */
    public LatLng getTarget() {
        return mTarget;
    }

    /**
     * Stand-in test hook: the box to fit, or null for a centre.
     */
    public LatLngBounds getBounds() {
        return mBounds;
    }

    /**
     * Stand-in test hook: the zoom level, or null when the zoom is kept.
     */
    public Float getZoom() {
        return mZoom;
    }
}
