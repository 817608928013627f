// Stand-in for Google Play services maps (a map renderer): a line drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line made by GoogleMap.addPolyline. It stays in its map's line list until removed.
 */
public final class Polyline {

    private final List<Polyline> mOwner;
    private final List<LatLng> mPoints;
    private final int mColor;
    private final float mWidth;

    /**
     * Called by GoogleMap.addPolyline with the list the map keeps its lines in.
     */
    public Polyline(List<Polyline> owner, PolylineOptions options) {
        mOwner = owner;
        mPoints = new ArrayList<LatLng>(options.getPoints());
        mColor = options.getColor();
        mWidth = options.getWidth();
    }

    public void remove() {
        mOwner.remove(this);
    }

    /**
     * Stand-in test hook: the points of the line.
     */
    public List<LatLng> getPoints() {
        return mPoints;
    }

    /**
     * Stand-in test hook: the colour of the line.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Stand-in test hook: the width of the line.
     */
    public float getWidth() {
        return mWidth;
    }
}
