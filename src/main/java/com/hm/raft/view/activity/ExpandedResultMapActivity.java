/*
 * Shows the steps of a journey result on a Google map, with a ViewPager of step pages and previous
 * and next buttons. A presenter built in onCreate receives the intent extras, supplies the pager
 * adapter, page listener and map-load callback through the view methods, and receives button
 * clicks and every lifecycle call. The base class's startGoogleMap either reports a failure, which
 * shows a message and closes the screen, or hands over a map that initMapData stores and centres.
 * The map-load callback must be set before the map arrives, because initMapData is the only place
 * that registers it.
 */
package com.hm.raft.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hm.raft.R;
import com.hm.raft.adapter.ViewPagerAdapter;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.presenter.ExpandedMapPresenter;
import com.hm.raft.presenter.ipresenter.IExpandedMapPresenter;
import com.hm.raft.view.iview.ExpandedMapView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;
import com.hm.raft.view.widgets.TouchableWrapper;

/**
 * Activity showing the steps of a journey result on a map - Users can page
 * through the steps with the previous and next buttons.
 ****/

public class ExpandedResultMapActivity extends AppCompatBaseMapActivity implements
        View.OnClickListener, ExpandedMapView, TouchableWrapper.OnMapTouchListener {

    /**
     * Toolbar Implementation
     */
    private Toolbar mToolbar;

    public boolean isActionBack = false; // for tracking back button type
    private ImageView previous;
    private ImageView next;
    private ViewPager mPager;
    private IExpandedMapPresenter expandedMapPresenter;
    private GoogleMap googleMap;
    private CheckBox toggleImage;
    /**
     * Held here by setMapLoadListener and read only once, when initMapData attaches it to the map.
     */
    private GoogleMap.OnMapLoadedCallback mapLoadedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_result_map);
        // Initializing Toolbar and setting it as the actionbar
        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Details");

        // Initializing UI Buttons
        previous = (ImageView) findViewById(R.id.activity_expand_map_ibtn_previous);
        previous.setOnClickListener(this);

        next = (ImageView) findViewById(R.id.activity_expand_map_ibtn_next);
        next.setOnClickListener(this);

        // Initialize ExpandedMapPresenter
        expandedMapPresenter = ExpandedMapPresenter.newInstance(this);

        // Perform onCreate Operations of Presenter
        expandedMapPresenter.onCreateExpandedMap(getIntent().getExtras());


        // The presenter's onCreate runs before the map is requested, so a load callback it sets
        // there is already stored when initMapData reads it.
        startGoogleMap(new OnGoogleMapListener() {

            @Override
            public void onGoogleMapFailure() {
                showMessage("Unable to load google map in your device");
                // A failed map load closes the screen through goBack, so it is tracked as an
                // action-bar back.
                goBack();
            }

            @Override
            public void onGetNotNullMap(GoogleMap googleMapInitialized) {
                initMapData(googleMapInitialized);

            }

        });

    }

    /**
     * initMapData(GoogleMap googleMapInitialized)
     **/
    private void initMapData(GoogleMap googleMapInitialized) {

        googleMap = googleMapInitialized;
        // The map starts with the my-location layer turned off, centred on the app's default
        // location at zoom level 10.
        googleMap.setMyLocationEnabled(false);
        // move camera to zoom on map
        adjustCamera(CameraUpdateFactory.newLatLngZoom(Raft.getRaft().getDefaultLatLng(), 10), false);
        // Registers whatever callback setMapLoadListener stored; if none was set, this passes
        // null.
        googleMap.setOnMapLoadedCallback(mapLoadedCallback);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_expand_map_ibtn_previous:
                expandedMapPresenter.onClickPrevious();
                break;
            case R.id.activity_expand_map_ibtn_next:
                expandedMapPresenter.onClickNext();
                break;
            // Clicks from these two ids reach this method only if those views use this activity as
            // their listener.
            case R.id.expand_menu_ll_back:
                goBack();
                break;
            case R.id.expand_menu_ibtn_map_toggle:
                expandedMapPresenter.onClickToggle();
                // The toggle notifies the presenter first and then closes this map screen.
                goBack();
                break;
            default:
                break;
        }

    }

    @Override
    public void setPagerAdapter(ViewPagerAdapter mViewPagerAdapter) {

        // Locate the ViewPager
        mPager = (ViewPager) findViewById(R.id.activity_expand_map_view_pager);
        // Set the ViewPagerAdapter into ViewPager
        mPager.setAdapter(mViewPagerAdapter);

    }

    @Override
    public void setPageChangeListener(ViewPager.OnPageChangeListener changeListener) {

        // setOnPageChangeListener keeps only one listener, so a later call replaces the earlier
        // one.
        mPager.setOnPageChangeListener(changeListener);


    }

    @Override
    public void setToggleSelection(boolean isSelected) {

    }

    @Override
    public void setMapLoadListener(GoogleMap.OnMapLoadedCallback mapLoadedCallback) {
        this.mapLoadedCallback = mapLoadedCallback;

    }

    @Override
    public void showPage(int position) {
        // Moves to the given page with a smooth scroll.
        mPager.setCurrentItem(position, true);

    }

    @Override
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        // googleMap is set only in initMapData, so polylines can be added only after the map has
        // arrived.
        return googleMap.addPolyline(polylineOptions);
    }

    @Override
    public void setPrevEnabled(boolean enabled) {
        // The presenter decides when the previous and next buttons are enabled, for example at the
        // first and last page.
        previous.setEnabled(enabled);

    }

    @Override
    public void setNextEnabled(boolean enabled) {
        next.setEnabled(enabled);

    }

    @Override
    public void onMapTouched() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method calls super first and then forwards the same event to the
        // presenter.
        expandedMapPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandedMapPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        expandedMapPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        expandedMapPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        expandedMapPresenter.onDestroy();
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
    public void updateProgressbar() {
    }

    @Override
    public void dismissProgressbar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(ExpandedResultMapActivity.this).dismiss();
            }
        });
    }

    public void goBack() {
        // isActionBack is true only during onBackPressed, so the toolbar, map-failure and toggle
        // paths are all tracked as action-bar backs.
        isActionBack = true;
        onBackPressed();
        isActionBack = false;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if (isActionBack)
            CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
        else
            CueCategory.getInstance().trackMenu(R.string.a_normal_back);
        // Every back ends in finish, after one tracking event chosen by isActionBack.
        finish();
    }

}
