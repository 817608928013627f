/*
 * Map layer over IView: set up the fragment and the GoogleMap, then add markers, move the camera
 * with or without animation, and clear markers.
 */
package com.hm.raft.view.iview;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public interface IMapView extends IView {

    Marker addMarkerToMap(MarkerOptions markerOptions);

    void initializeSupportMapFragment();

    void adjustCamera(CameraUpdate cameraUpdate, boolean animation);

    void clearMapMarkers();

    void initializeGoogleMap();
}
