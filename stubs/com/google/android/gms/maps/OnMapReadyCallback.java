// Stand-in for Google Play services maps (a map renderer): told when a SupportMapFragment's map is ready.
package com.google.android.gms.maps;

/**
 * Receives the map from SupportMapFragment.getMapAsync.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
