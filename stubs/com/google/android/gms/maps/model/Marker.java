// Stand-in for Google Play services maps (a map renderer): a marker placed on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker made by GoogleMap.addMarker. It stays in its map's marker list until removed.
 */
public final class Marker {

    private final List<Marker> mOwner;
    private LatLng mPosition;
    private float mRotation;
    private boolean mVisible = true;

    /**
     * Called by GoogleMap.addMarker with the list the map keeps its markers in.
     */
    public Marker(List<Marker> owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
