// Stand-in for Google Play services maps (a map renderer): keeps the markers, lines, camera and listeners it is given instead of drawing them.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one SupportMapFragment. A loaded callback is called once, on a later pass of the main
 * looper, as a renderer calls it when drawing is done. The get and perform methods at the end are
 * stand-in test hooks: they read what the map holds and act as a user would.
 */
public final class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraUpdate mCameraUpdate;
    private boolean mMyLocationEnabled;
    private OnMapClickListener mMapClickListener;
    private OnMapLongClickListener mMapLongClickListener;
    private OnMyLocationButtonClickListener mMyLocationButtonClickListener;
    private OnMapLoadedCallback mMapLoadedCallback;

    GoogleMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(mPolylines, options);
        mPolylines.add(polyline);
        return polyline;
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraUpdate = update;
    }

    public void animateCamera(CameraUpdate update) {
        mCameraUpdate = update;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mMapLongClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mMyLocationButtonClickListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mMapLoadedCallback = callback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mMapLoadedCallback == callback) {
                    mMapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            }
        });
    }

    /**
     * Stand-in test hook: the markers on the map, oldest first.
     */
    public List<Marker> getMarkers() {
        return mMarkers;
    }

    /**
     * Stand-in test hook: the lines on the map, oldest first.
     */
    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    /**
     * Stand-in test hook: the last camera move, or null.
     */
    public CameraUpdate getCameraUpdate() {
        return mCameraUpdate;
    }

    /**
     * Stand-in test hook: a tap on the map at the given point.
     */
    public void performMapClick(LatLng point) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(point);
        }
    }

    /**
     * Stand-in test hook: a long press on the map at the given point.
     */
    public void performMapLongClick(LatLng point) {
        if (mMapLongClickListener != null) {
            mMapLongClickListener.onMapLongClick(point);
        }
    }

    /**
     * Stand-in test hook: a tap on the my-location button, shown only while my location is
     * enabled. Returns the listener's answer, or false when nothing handled the tap.
     */
    public boolean performMyLocationButtonClick() {
        if (mMyLocationEnabled && mMyLocationButtonClickListener != null) {
            return mMyLocationButtonClickListener.onMyLocationButtonClick();
        }
        return false;
    }
}
