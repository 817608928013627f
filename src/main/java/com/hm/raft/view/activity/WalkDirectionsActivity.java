/*
 * Shows a walking route on a map with its duration, stop name and distance, which the presenter
 * fills in through the setter methods. onCreate sets up the toolbar and text views, hands the
 * launch extras to the presenter, then asks the base map activity for a map. On failure it shows a
 * message and leaves; on success initMapData stores the map and centres it on Raft's default
 * location. The presenter draws through addPolyline and can register a load callback with
 * setMapLoadListener, which initMapData attaches to the map once.
 */
package com.hm.raft.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.presenter.WalkDirectionsPresenter;
import com.hm.raft.presenter.ipresenter.IWalkDirectionsPresenter;
import com.hm.raft.view.iview.WalkDirectionsView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

public class WalkDirectionsActivity extends AppCompatBaseMapActivity implements View.OnClickListener, WalkDirectionsView {
    IWalkDirectionsPresenter walkDirectionsPresenter;
    public boolean isActionBack = false;
    private Toolbar mToolbar;
    TextView tvDuration, tvStopShowName, tvDistance;
    private GoogleMap googleMap;
    /**
     * Stored by setMapLoadListener and read only once, in initMapData; a callback set after the
     * map is ready is never attached.
     */
    private GoogleMap.OnMapLoadedCallback mapLoadedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_directions);

        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        String toolBarTitle = "Walk Directions";
        getSupportActionBar().setTitle(toolBarTitle);

        tvDuration = (TextView) findViewById(R.id.activity_walk_directions_duration);
        tvStopShowName = (TextView) findViewById(R.id.activity_walk_directions_stop);
        tvDistance = (TextView) findViewById(R.id.activity_walk_directions_distance);

        walkDirectionsPresenter = WalkDirectionsPresenter.newInstance(this);
        // The presenter starts after the text views are found, so its setters can use them. It
        // also starts before the map request, so a setMapLoadListener call made here is in place
        // when initMapData runs.
        walkDirectionsPresenter.onCreateWalkDirections(getIntent().getExtras());

        startGoogleMap(new OnGoogleMapListener() {

            @Override
            public void onGoogleMapFailure() {
                // Failure leaves through goBack, so it is logged as an action-bar back, not a
                // normal back.
                showMessage("Unable to load google map in your device");
                goBack();
            }

            @Override
            public void onGetNotNullMap(GoogleMap googleMap) {
                initMapData(googleMap);
            }
        });
    }

    @Override
    public void setActionBarBackground(int drawableId) {
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(drawableId));
    }

    @Override
    public void setDuration(String duration) {
        tvDuration.setText(duration);
    }

    @Override
    public void setStopShowName(String stopShowName) {
        tvStopShowName.setText(stopShowName);
    }

    @Override
    public void setDistance(String distance) {
        tvDistance.setText(distance);
    }

    @Override
    public void showMessage(String message) {
        CustomToast.getToast(this).show(message);
    }

    @Override
    public void showMessage(String message, int duration) {
        CustomToast.getToast(this).show(message, duration);
    }

    @Override
    public void showProgressbar() {
        CustomProgressbar.getProgressbar(this).show();
    }

    @Override
    public void dismissProgressbar() {
        // Posted to the UI thread so the presenter may dismiss the progress bar from a background
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(WalkDirectionsActivity.this).dismiss();
            }
        });
    }

    @Override
    public void updateProgressbar() {
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Same flag pattern as the share screen: true only during onBackPressed, so the toolbar and
     * map-failure exits are logged as action-bar backs.
     */
    public void goBack() {
        isActionBack = true;
        onBackPressed();
        isActionBack = false;
    }

    @Override
    public void onBackPressed() {
        if (isActionBack)
            CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
        else
            CueCategory.getInstance().trackMenu(R.string.a_normal_back);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                goBack();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setMapLoadListener(GoogleMap.OnMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
    }

    /**
     * Runs only when the base activity reports a non-null map; until then googleMap is null.
     */
    private void initMapData(GoogleMap googleMap) {
        this.googleMap = googleMap;

        this.googleMap.setMyLocationEnabled(false);
        // Starts at zoom 10 over the app-wide default location.
        adjustCamera(CameraUpdateFactory.newLatLngZoom(Raft.getRaft().getDefaultLatLng(), 10), false);

        // Passes whatever callback was stored, which is null if setMapLoadListener has not been
        // called yet.
        googleMap.setOnMapLoadedCallback(mapLoadedCallback);
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        // Valid only after initMapData has stored the map, since googleMap is null before the map
        // is ready.
        return googleMap.addPolyline(options);
    }
}
