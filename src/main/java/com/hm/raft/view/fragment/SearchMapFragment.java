/*
 * Draws an origin marker, a destination marker and a straight line between them on a map, keeping
 * the camera framed on whichever markers exist. The map arrives asynchronously through
 * startGoogleMap. initMapData stores it and registers tap, my-location and loaded listeners that
 * report to the host activity, which must implement OnSearchMapListener. A map tap opens a
 * start/end chooser whose choice goes to the activity. Each marker change ends in
 * refreshLatlngBuilder, which rebuilds the bounds, the line and the camera from the markers that
 * remain. The marker methods use googleMap, so they must run after initMapData.
 */
package com.hm.raft.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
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
import com.hm.raft.view.widgets.LocationOption;

public class SearchMapFragment extends BaseMapFragment implements IMapView {
    private Marker fromMarker;
    private Marker toMarker;
    private Polyline polyline;
    /**
     * Rebuilt from scratch in refreshLatlngBuilder each time markers change, so it holds only
     * current marker positions.
     */
    private LatLngBounds.Builder latlngBuilder = new LatLngBounds.Builder();
    private OnSearchMapListener mSearchMapListener;
    private View view;
    /**
     * Null until initMapData runs with the map from startGoogleMap.
     */
    private GoogleMap googleMap;

    public static SearchMapFragment newInstance() {
        return new SearchMapFragment();
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mSearchMapListener = (OnSearchMapListener) activity;
        } catch (ClassCastException e) {
            ExceptionTracker.track(e);
            throw new ClassCastException("Activity must implement OnSearchMapListener");
        }
    }

    public interface OnSearchMapListener {
        public void onClickMap(LatLng latLng);

        public void onClickMyLocation();

        void showOriginSelectDialog(boolean isFrom);

        public void onMapLoaded();

        public void onMapLoadedFailed();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_search_map, null);
        this.view = rootView;
        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // startGoogleMap reports back through one of two callbacks: a usable map goes to
        // initMapData, and a failure goes to the activity.
        startGoogleMap(new BaseMapActivity.OnGoogleMapListener() {
            @Override public void onGetNotNullMap(GoogleMap googleMap) {
                initMapData(googleMap);
            }

            @Override public void onGoogleMapFailure() {
                mSearchMapListener.onMapLoadedFailed();
            }
        });
    }

    private void initMapData(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Starts on the app's default location at zoom 10, the same view used when no markers are
        // set.
        adjustCamera(CameraUpdateFactory.newLatLngZoom(Raft.getRaft().getDefaultLatLng(), 10f), false);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override public void onMapClick(final LatLng latLng) {
                // The tapped point is captured; picking start or end first tells the activity
                // which role to select, then passes the tapped coordinates.
                final LocationOption locationOption = new LocationOption(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new LocationOption.OnLocationOptionClickListener() {
                    @Override public void onClickStart() {
                        mSearchMapListener.showOriginSelectDialog(true);
                        mSearchMapListener.onClickMap(latLng);
                    }

                    @Override public void onClickEnd() {
                        mSearchMapListener.showOriginSelectDialog(false);
                        mSearchMapListener.onClickMap(latLng);
                    }
                });

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                Integer widthPixels = displayMetrics.widthPixels;
                Integer heightPixels = displayMetrics.heightPixels;

                // The popup is offset a quarter of the screen width to the right and half its
                // height upward from the root view; on a 1080×1920 screen that is 270 and -960
                // pixels.
                heightPixels = heightPixels * -1;
                locationOption.showAsDropDown(view, widthPixels / 4, heightPixels / 2);
            }
        });
        googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override public void onMapLongClick(LatLng latLng) {

            }
        });
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override public boolean onMyLocationButtonClick() {
                mSearchMapListener.onClickMyLocation();
                // Returning true consumes the click, so the map's own move-to-my-location does not
                // run and the activity handles it.
                return true;
            }
        });
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override public void onMapLoaded() {
                mSearchMapListener.onMapLoaded();
            }
        });
    }

    public void setFrom(final LatLng from) {
        if (fromMarker == null) {
            latlngBuilder.include(from);
            // The anchor places the point a quarter of the way along the icon's bottom edge on the
            // coordinate.
            MarkerOptions options = new MarkerOptions().position(from).icon(BitmapDescriptorFactory.fromResource(R.drawable.from_new)).anchor(0.25f, 1.0f);
            fromMarker = googleMap.addMarker(options);
            refreshLatlngBuilder();
        } else {
            // An existing marker is moved on a later pass of this thread's message loop rather
            // than at once.
            new Handler().post(new Runnable() {
                @Override public void run() {
                    // the marker may have been removed before this runs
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
            MarkerOptions options = new MarkerOptions().position(to).icon(BitmapDescriptorFactory.fromResource(R.drawable.to_new)).anchor(0.25f, 1.0f);
            toMarker = googleMap.addMarker(options);
            refreshLatlngBuilder();
        } else {
            new Handler().post(new Runnable() {
                @Override public void run() {
                    if (toMarker != null) {
                        toMarker.setPosition(to);
                        refreshLatlngBuilder();
                    }
                }
            });
        }
    }

    /**
     * Clears the old line, then includes each marker that exists, counting them to choose the
     * camera.
     */
    private void refreshLatlngBuilder() {
        clearPolyline();
        latlngBuilder = new LatLngBounds.Builder();

        int count = 0;
        LatLng latLng = null;
        if (fromMarker != null) {
            ++count;
            latLng = fromMarker.getPosition();
            latlngBuilder.include(latLng);
        }

        if (toMarker != null) {
            ++count;
            latLng = toMarker.getPosition();
            latlngBuilder.include(latLng);
        }

        // One marker: latLng still holds that marker's position, and the camera zooms to 15 on it.
        if (count == 1) {
            adjustCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15), false);
        } else if (count != 0) {
            drawPolyline(fromMarker.getPosition(), toMarker.getPosition());
            adjustCamera(CameraUpdateFactory.newLatLngBounds(latlngBuilder.build(), 50), false);
        } else {
            // No markers: back to the default location at zoom 10.
            adjustCamera(CameraUpdateFactory.newLatLngZoom(Raft.getRaft().getDefaultLatLng(), 10f), false);
        }
    }

    private void drawPolyline(LatLng from, LatLng to) {
        final PolylineOptions options = new PolylineOptions();
        options.color(getResources().getColor(R.color.kingfisher_daisy));
        options.width(5);
        options.add(from, to);

        // Kept so that clearPolyline and the remove methods can take this line off the map.
        polyline = googleMap.addPolyline(options);
    }

    private void clearPolyline() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    public void removeFromMarker() {
        if (polyline != null) {
            polyline.remove();
        }

        if (fromMarker != null) {
            fromMarker.remove();
        }
        // With the field null, refreshLatlngBuilder frames the destination alone, or the default
        // location if there is none.
        fromMarker = null;
        refreshLatlngBuilder();
    }

    public void removeToMarker() {
        if (polyline != null) {
            polyline.remove();
        }

        if (toMarker != null) {
            toMarker.remove();
        }
        // With the field null, refreshLatlngBuilder frames only the origin, or the default
        // location if there is none.
        toMarker = null;

        refreshLatlngBuilder();
    }

}
