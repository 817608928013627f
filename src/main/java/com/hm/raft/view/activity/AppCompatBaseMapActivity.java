package com.hm.raft.view.activity;

import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hm.raft.R;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.widgets.CustomSupportMapFragment;

/**
 * Base for AppCompat activities showing a map: loads the map into the layout's fragment_map
 * container as BaseMapFragment does, and offers the marker and camera calls of IMapView.
 */
public abstract class AppCompatBaseMapActivity extends AppCompatActivity implements
        CodeSnippet.OnGooglePlayServiceListener {

    private GoogleMap googleMap;
    private OnGoogleMapListener mGoogleMapListener;
    private SupportMapFragment mapFragment;

    /**
     * Set while a Play services install is under way, so onResume retries loading the map.
     */
    private boolean checkMapAgain = false;

    /**
     * Reports failure if no map is ready within 5 seconds.
     */
    CountDownTimer mapLoadTimer = new CountDownTimer(5 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismissProgressbar();
            mGoogleMapListener.onGoogleMapFailure();
        }
    };

    public interface OnGoogleMapListener extends BaseMapActivity.OnGoogleMapListener {
    }

    public abstract void showProgressbar();

    public abstract void dismissProgressbar();

    @Override
    protected void onResume() {
        super.onResume();
        if (checkMapAgain) {
            startMap();
        }
    }

    @Override
    public void onInstallingService() {
        checkMapAgain = true;
    }

    @Override
    public void onCancelServiceInstallation() {
        checkMapAgain = false;
        mGoogleMapListener.onGoogleMapFailure();
    }

    /**
     * Called after setContentView, as the layout must hold the fragment_map container.
     */
    public void startGoogleMap(OnGoogleMapListener googleMapListener) {
        this.mGoogleMapListener = googleMapListener;
        startMap();
    }

    private void startMap() {
        if (CodeSnippet.checkPlayServices(this, this)) {
            initializeSupportMapFragment();
        }
    }

    public void initializeSupportMapFragment() {
        // Created only once, so the onResume retry does nothing after the first load.
        if (mapFragment == null) {
            startMapLoadTimer();

            FragmentManager fm = getSupportFragmentManager();
            mapFragment = new CustomSupportMapFragment();
            fm.beginTransaction().replace(R.id.fragment_map, mapFragment).commit();
            initializeGoogleMap();
        }
    }

    public void initializeGoogleMap() {
        if (googleMap == null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap readyMap) {
                    // Only the first ready map is taken.
                    if (googleMap == null) {
                        stopMapLoadTimer();
                        onGetMap(readyMap);
                    }
                }
            });
        }
    }

    private void onGetMap(GoogleMap readyMap) {
        this.googleMap = readyMap;
        UiSettings settings = readyMap.getUiSettings();
        readyMap.setMyLocationEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(true);
        settings.setRotateGesturesEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setAllGesturesEnabled(true);
        mGoogleMapListener.onGetNotNullMap(readyMap);
    }

    /**
     * Adds a marker to the map; returns null while the map is not ready yet.
     */
    public Marker addMarkerToMap(MarkerOptions options) {
        if (googleMap == null) {
            return null;
        }
        return googleMap.addMarker(options);
    }

    /**
     * Clears all markers and shapes from the map.
     */
    public void clearMapMarkers() {
        googleMap.clear();
    }

    /**
     * Moves the camera, animated or at once; does nothing while the map is not ready yet.
     */
    public void adjustCamera(CameraUpdate cameraUpdate, boolean isAnimate) {
        if (googleMap == null) {
            return;
        }
        if (isAnimate)
            googleMap.animateCamera(cameraUpdate);
        else
            googleMap.moveCamera(cameraUpdate);
    }

    private void startMapLoadTimer() {
        showProgressbar();
        mapLoadTimer.start();
    }

    private void stopMapLoadTimer() {
        dismissProgressbar();
        mapLoadTimer.cancel();
    }
}
