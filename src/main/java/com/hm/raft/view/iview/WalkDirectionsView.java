/*
 * Map contract for walking directions. It sets the stop name, duration and distance and draws a
 * polyline. It also takes a map-loaded callback and an action bar background.
 */
package com.hm.raft.view.iview;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public interface WalkDirectionsView extends IMapView {

    void setStopShowName(String stopName);

    void setDuration(String duration);

    void setDistance(String distance);

    Polyline addPolyline(PolylineOptions polylineOptions);

    void setMapLoadListener(GoogleMap.OnMapLoadedCallback callback);

    void setActionBarBackground(int drawableBackground);

}
