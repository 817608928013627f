// Stand-in for Google Play services maps (a map renderer): the image a marker is drawn with, kept as a drawable id.
package com.google.android.gms.maps.model;

/**
 * A marker image. Made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
