// Stand-in for Google Play services maps (a map renderer): what a new line is made from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Points, colour and width of a line to add. Every setter returns this options object.
 */
public final class PolylineOptions {

    private final List<LatLng> mPoints = new ArrayList<LatLng>();
    private int mColor = 0xff000000;
    private float mWidth = 10;

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions add(LatLng... points) {
        mPoints.addAll(Arrays.asList(points));
        return this;
    }

    List<LatLng> getPoints() {
        return mPoints;
    }

    int getColor() {
        return mColor;
    }

    float getWidth() {
        return mWidth;
    }
}
