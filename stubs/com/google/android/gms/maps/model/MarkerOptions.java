// Stand-in for Google Play services maps (a map renderer): what a new marker is made from.
package com.google.android.gms.maps.model;

/**
 * Position, image and anchor of a marker to add. Every setter returns this options object.
 */
public final class MarkerOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1.0f;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    LatLng getPosition() {
        return mPosition;
    }
}
