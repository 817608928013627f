/*
 * Loads a Google map into a child map fragment and reports the outcome to the listener passed to
 * startGoogleMap. When Play services are available, the map fragment is added, a five second timer
 * starts with a progress bar shown, and the map is requested asynchronously. If the map arrives
 * first, the timer stops and the map is configured and handed over. If the timer finishes first,
 * failure is reported instead. An install of Play services that is under way sets a flag, so
 * onResume retries the start.
 */
package com.hm.raft.view.fragment;

import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hm.raft.R;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.activity.BaseMapActivity;
import com.hm.raft.view.widgets.CustomSupportMapFragment;

/**
 * Abstract class for loading and initializing map.
 */
public abstract class BaseMapFragment extends BaseFragment implements
        CodeSnippet.OnGooglePlayServiceListener {

    private GoogleMap googleMap;
    private BaseMapActivity.OnGoogleMapListener mGoogleMapListener;
    private SupportMapFragment mapFragment;

    /**
     * Set while a Play services install is under way and cleared if the user cancels it; onResume
     * retries only while it is set.
     */
    private boolean checkMapAgain = false;


    /**
     * CountDownTimer for handling map loading failure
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

    /**
     * Restarts map loading when returning after a play service installation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkMapAgain) {
            startMap();
        }
    }

    /**
     * Stops the map load timer, so a load still under way reports no failure to a fragment that
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapLoadTimer.cancel();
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

    public void startGoogleMap(BaseMapActivity.OnGoogleMapListener googleMapListener) {
        this.mGoogleMapListener = googleMapListener;
        startMap();
    }

    private void startMap() {
        if (CodeSnippet.checkPlayServices(getActivity(), this)) {
            initializeSupportMapFragment();
        }
    }

    public void initializeSupportMapFragment() {
        // The null check means repeated starts, such as the onResume retry, add the map fragment
        // and start the timer only once.
        if (mapFragment == null) {
            startMapLoadTimer();

            FragmentManager fm = getChildFragmentManager();
            GoogleMapOptions op = new GoogleMapOptions();
            op.zOrderOnTop(true);
            op.zoomControlsEnabled(false);
            mapFragment = new CustomSupportMapFragment();
            fm.beginTransaction().replace(R.id.fragment_map, mapFragment).commit();
            initializeGoogleMap();
        }
    }

    public void initializeGoogleMap() {
        if (googleMap == null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Checks the field rather than the parameter, so a map that has already been
                    // received is not configured or handed to the listener a second time.
                    if (BaseMapFragment.this.googleMap == null) {
                        stopMapLoadTimer();
                        onGetMap(googleMap);
                    }
                }
            });
        }
    }

    private void onGetMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        UiSettings settings = googleMap.getUiSettings();
        googleMap.setMyLocationEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(true);
        settings.setRotateGesturesEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setAllGesturesEnabled(true);
        // The listener gets the map only after its UI settings are applied.
        mGoogleMapListener.onGetNotNullMap(googleMap);
    }

    /**
     * Adds marker to the map.
     */
    public Marker addMarkerToMap(MarkerOptions options) {
        // Like clearMapMarkers and adjustCamera, this needs the map to have arrived through
        // onGetMap first, since googleMap stays null until then.
        return googleMap.addMarker(options);
    }

    /**
     * Clears all markers and shapes from the map
     */
    public void clearMapMarkers() {
        googleMap.clear();
    }

    /**
     * Allows to adjust the camera to the specified parameters.
     */
    public void adjustCamera(CameraUpdate cameraUpdate, boolean isAnimate) {
        // animateCamera moves smoothly to the new view, while moveCamera jumps there at once.
        if (isAnimate)
            googleMap.animateCamera(cameraUpdate);
        else
            googleMap.moveCamera(cameraUpdate);
    }

    /**
     * Starts MapLoadTimer
     */
    private void startMapLoadTimer() {
        showProgressbar();
        mapLoadTimer.start();
    }

    /**
     * Stops CountDownTimer
     */
    private void stopMapLoadTimer() {
        dismissProgressbar();
        mapLoadTimer.cancel();
    }

}
