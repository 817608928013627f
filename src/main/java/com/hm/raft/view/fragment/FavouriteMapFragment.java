/*
 * Shows a Google map with up to two markers, a start and a destination, and keeps the camera and a
 * connecting line in step with them. The host activity must implement OnSearchMapListener; once
 * startGoogleMap delivers a map, map clicks, the my-location button and map loading are forwarded
 * to it. setFrom and setTo add a marker the first time and later move it on a posted Handler task.
 * Each marker change ends in refreshLatlngBuilder, which rebuilds the bounds from the markers that
 * exist and picks the camera. setFrom and setTo call googleMap directly, so initMapData must have
 * run before them.
 */
package com.hm.raft.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hm.raft.R;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.view.activity.BaseMapActivity;
import com.hm.raft.view.iview.IMapView;

public class FavouriteMapFragment extends BaseMapFragment implements IMapView {

    private OnSearchMapListener mSearchMapListener;

    private GoogleMap googleMap;

    private Marker fromMarker, toMarker;

    private Polyline polyline;

    /**
     * Holds the points the camera frames; refreshLatlngBuilder swaps in a fresh builder on every
     * refresh so that moved or removed markers do not linger in the bounds.
     */
    private LatLngBounds.Builder latlngBuilder = new LatLngBounds.Builder();

    public interface OnSearchMapListener {

        void onClickMap(LatLng latLng);

        void onClickMyLocation();

        void onMapLoaded();

        void onMapLoadedFailed();
    }

    public static FavouriteMapFragment newInstance() {
        FavouriteMapFragment fragment = new FavouriteMapFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws if the activity lacks the interface; the exception is tracked and
            // rethrown with a clearer message, so attaching to such an activity fails at once.
            mSearchMapListener = (OnSearchMapListener) activity;
        } catch (ClassCastException e) {
            ExceptionTracker.track(e);
            throw new ClassCastException("Activity must implement OnSearchMapListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_map, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map arrives through a callback; listeners are wired only when a non-null map is
        // delivered, and a failure is reported to the host instead.
        startGoogleMap(new BaseMapActivity.OnGoogleMapListener() {
            @Override
            public void onGetNotNullMap(GoogleMap googleMap) {
                initMapData(googleMap);
            }

            @Override
            public void onGoogleMapFailure() {
                mSearchMapListener.onMapLoadedFailed();
            }
        });
    }

    private void initMapData(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Starts at the app's default location at zoom 10, the same view refreshLatlngBuilder
        // falls back to when no marker exists.
        adjustCamera(CameraUpdateFactory.newLatLngZoom(Raft.getRaft().getDefaultLatLng(), 10), false);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mSearchMapListener.onClickMap(latLng);
            }
        });
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                mSearchMapListener.onClickMyLocation();
                // Returning true consumes the click, so the map skips its own move-to-my-location
                // behaviour and the host decides what happens.
                return true;
            }
        });
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mSearchMapListener.onMapLoaded();
            }
        });
    }

    public void setFrom(final LatLng from) {
        if (fromMarker == null) {
            latlngBuilder.include(from);
            // Anchor (.25, 1) places the point a quarter of the way in from the icon's left edge,
            // on its bottom edge, at the coordinate.
            MarkerOptions markerOptions = new MarkerOptions().position(from).icon(BitmapDescriptorFactory.fromResource(R.drawable.fav_locator)).anchor(.25f, 1);
            fromMarker = googleMap.addMarker(markerOptions);
            refreshLatlngBuilder();
        } else {
            // An existing marker is moved in a task posted to the current thread's looper rather
            // than at once; the null check inside covers a removeFromMarker call that runs before
            // the task does.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (fromMarker != null) {
                        fromMarker.setPosition(from);
                        refreshLatlngBuilder();
                    }
                }
            });
        }
    }

    public void setTo(final LatLng to) {
        if (toMarker == null) {
            latlngBuilder.include(to);
            MarkerOptions markerOptions = new MarkerOptions().position(to).icon(BitmapDescriptorFactory.fromResource(R.drawable.to_new)).anchor(.25f, 1);
            toMarker = googleMap.addMarker(markerOptions);
            refreshLatlngBuilder();
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (toMarker != null) {
                        toMarker.setPosition(to);
                        refreshLatlngBuilder();
                    }
                }
            });
        }
    }

    /**
     * Clears the line, rebuilds the bounds from the markers present and picks the camera by their
     * count: one marker centres on it at zoom 15, two get a line between them and are both fitted
     * with 50 px padding, and none returns to the default view at zoom 10. For example, with only
     * toMarker set, markersCount is 1 and point is toMarker's position.
     */
    private void refreshLatlngBuilder() {
        clearPolyline();
        latlngBuilder = new LatLngBounds.Builder();
        int markersCount = 0;
        LatLng point = null;
        if (fromMarker != null) {
            ++markersCount;
            point = fromMarker.getPosition();
            latlngBuilder.include(point);
        }
        if (toMarker != null) {
            ++markersCount;
            point = toMarker.getPosition();
            latlngBuilder.include(point);
        }
        if (markersCount == 1) {
            adjustCamera(CameraUpdateFactory.newLatLngZoom(point, 15), false);
        } else if (markersCount != 0) {
            drawPolyline(fromMarker.getPosition(), toMarker.getPosition());
            adjustCamera(CameraUpdateFactory.newLatLngBounds(latlngBuilder.build(), 50), false);
        } else {
            adjustCamera(CameraUpdateFactory.newLatLngZoom(Raft.getRaft().getDefaultLatLng(), 10), false);
        }
    }

    private void drawPolyline(LatLng from, LatLng to) {
        PolylineOptions polylineOptions = new PolylineOptions();
        // getResources needs the fragment attached to an activity when the line is drawn.
        polylineOptions.color(getResources().getColor(R.color.kingfisher_daisy));
        polylineOptions.width(5);
        polylineOptions.add(from, to);
        polyline = googleMap.addPolyline(polylineOptions);
    }

    private void clearPolyline() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * Takes the start marker off the map and refreshes, which centres on the destination alone or
     * returns to the default view.
     */
    public void removeFromMarker() {
        if (polyline != null) {
            polyline.remove();
        }
        if (fromMarker != null) {
            fromMarker.remove();
        }
        fromMarker = null;
        refreshLatlngBuilder();
    }

    /**
     * Same as removeFromMarker for the destination marker; the camera then centres on the start
     * marker or returns to the default view.
     */
    public void removeToMarker() {
        if (polyline != null) {
            polyline.remove();
        }
        if (toMarker != null) {
            toMarker.remove();
        }
        toMarker = null;
        refreshLatlngBuilder();
    }
}
