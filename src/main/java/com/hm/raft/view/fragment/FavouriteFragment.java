/*
 * Shows a from marker and a to marker on a map and keeps the camera fitted to whichever exist. The
 * host activity must implement OnSearchMapListener; onAttach checks this. Map loading starts once
 * the activity is created, and on success the camera goes to Raft's default position. Map clicks,
 * the my-location button and map-loaded events then go to the listener, and a load failure goes to
 * it too. setFrom, setTo and the remove methods change the markers, then call refreshLatlngBuilder
 * to redraw the connecting line and reposition the camera. The marker methods need the map to have
 * loaded.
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

/**
 * Favourite Fragment shows the from and to places on a map
 */
public class FavouriteFragment extends BaseMapFragment implements IMapView {
    private OnSearchMapListener mSearchMapListener;
    /**
     * Set in initMapData when the base class hands over the loaded map; the marker and line
     * methods use this reference.
     */
    private GoogleMap googleMap;

    private Marker fromMarker, toMarker;
    /**
     * Replaced with a fresh builder on every refreshLatlngBuilder call, so it reflects only the
     * markers currently on the map.
     */
    private LatLngBounds.Builder latlngBuilder = new LatLngBounds.Builder();
    private Polyline polyline;

    /**
     * Method to return object of this class
     *
     * @return FavouriteFragment object
     */
    public static FavouriteFragment newInstance() {
        FavouriteFragment fragment = new FavouriteFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener is logged through ExceptionTracker, then
            // fails with a message naming the required interface.
            mSearchMapListener = (OnSearchMapListener) activity;
        } catch (ClassCastException e) {
            ExceptionTracker.track(e);
            throw new ClassCastException(
                    "Activity must implement OnSearchMapListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against a container.
        return inflater.inflate(R.layout.fragment_search_map,
                null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Map loading starts here, once the activity exists, because the base class uses
        // getActivity for the Play services check.
        startGoogleMap(new BaseMapActivity.OnGoogleMapListener() {
            @Override
            public void onGetNotNullMap(GoogleMap map) {
                initMapData(map);
            }

            @Override
            public void onGoogleMapFailure() {
                mSearchMapListener.onMapLoadedFailed();
            }
        });
    }

    /**
     * Initializes gmap object and listeners for map
     */
    private void initMapData(GoogleMap map) {
        googleMap = map;
        // Starts at Raft's default position at zoom 10 without animation, before any marker is
        // placed.
        adjustCamera(
                CameraUpdateFactory.newLatLngZoom(
                        Raft.getRaft().getDefaultLatLng(), 10f), false);
        googleMap.setOnMapClickListener(
                new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        mSearchMapListener.onClickMap(latLng);
                    }
                });
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                mSearchMapListener.onClickMyLocation();
                // Returning true consumes the click, so the map does not move to the user's
                // location on its own and the listener decides what happens.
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
        // The first call adds the marker, anchored a quarter of the way across its icon and at its
        // bottom edge. Later calls only move the existing marker.
        if (fromMarker == null) {
            latlngBuilder.include(from);
            MarkerOptions options = new MarkerOptions().position(from)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.from_new))
                    .anchor(0.25f, 1);
            fromMarker = googleMap.addMarker(options);
            refreshLatlngBuilder();
        } else {
            // The move runs in a Runnable posted to the calling thread's Handler, so that thread
            // needs a Looper. The null check inside covers removeFromMarker running before the
            // Runnable does.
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
        // Same add-or-move logic as setFrom, applied to the to marker with its own icon.
        if (toMarker == null) {
            latlngBuilder.include(to);
            MarkerOptions options = new MarkerOptions().position(to)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.to_new))
                    .anchor(0.25f, 1);
            toMarker = googleMap.addMarker(options);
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
     * removes the from marker
     */
    public void removeFromMarker() {
        // Removing either marker also removes the line, since a line needs both ends.
        if (polyline != null) {
            polyline.remove();
        }
        if (fromMarker != null) {
            fromMarker.remove();
        }
        // Clearing the field makes the next setFrom add a new marker instead of moving a removed
        // one.
        fromMarker = null;
        refreshLatlngBuilder();
    }

    /**
     * removes the to marker
     */
    public void removeToMarker() {
        if (polyline != null) {
            polyline.remove();
        }
        if (toMarker != null) {
            toMarker.remove();
        }
        // Clearing the field makes the next setTo add a new marker instead of moving a removed
        // one.
        toMarker = null;
        refreshLatlngBuilder();
    }

    /**
     * To show the markers on the camera view
     */
    private void refreshLatlngBuilder() {
        LatLng item = null;
        int count = 0;
        clearPolyline();
        latlngBuilder = new LatLngBounds.Builder();
        if (fromMarker != null) {
            count++;
            item = fromMarker.getPosition();
            latlngBuilder.include(item);
        }
        if (toMarker != null) {
            count++;
            item = toMarker.getPosition();
            latlngBuilder.include(item);
        }
        if (count == 1)
            adjustCamera(CameraUpdateFactory.newLatLngZoom(item, 15f), false);
        else if (count != 0) {
            // count can only be 2 here, so both markers are non-null.
            drawPolyline(fromMarker.getPosition(), toMarker.getPosition());
            adjustCamera(CameraUpdateFactory.newLatLngBounds(latlngBuilder.build(), 50), false);
        } else {
            adjustCamera(CameraUpdateFactory.newLatLngZoom(
                    Raft.getRaft().getDefaultLatLng(), 10f), false);
        }
    }


    /**
     * Draws line between two markers
     */
    private void drawPolyline(LatLng from, LatLng to) {
        PolylineOptions options = new PolylineOptions();
        // The colour comes from a resource and the width of 5 is in screen pixels.
        options.color(getResources().getColor(R.color.kingfisher_daisy));
        options.width(5);
        options.add(from, to);
        polyline = googleMap.addPolyline(options);
    }

    /**
     * Removes the polyline from the map
     */
    private void clearPolyline() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * Callback interface that all activities containing this fragment must
     * implement to communicate changes in state with local search map fragment.
     */
    public interface OnSearchMapListener {
        void onClickMyLocation();

        void onClickMap(LatLng latLng);

        void onMapLoaded();

        void onMapLoadedFailed();
    }

}
