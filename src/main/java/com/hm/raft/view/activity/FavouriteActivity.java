/*
 * Lets the user choose a map location, name it and return it as a saved favourite, with this
 * activity acting only as the view for a presenter that holds the logic. onCreate sets up the
 * views, builds the presenter, hands it the launching intent's extras and starts the map; once a
 * map exists the presenter is told first and then the map listeners are installed. Map taps, the
 * my-location button and results from the place-entry screen all reach the presenter as a chosen
 * point, and the presenter calls back setFavourite to place or move the single favourite marker.
 * Saving ends in sendSavedResult, which returns the presenter's bundle to the caller.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hm.library.google_location.PredictionsDto;
import com.hm.raft.R;
import com.hm.raft.adapter.PlacesAutoCompleteAdapter;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.presenter.FavouritePresenter;
import com.hm.raft.presenter.PlaceEntryPagePresenter;
import com.hm.raft.presenter.ipresenter.IFavouritePresenter;
import com.hm.raft.view.fragment.PlacesFragment;
import com.hm.raft.view.iview.FavouriteView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;
import com.hm.raft.view.widgets.TouchableWrapper;

public class FavouriteActivity extends AppCompatBaseMapActivity implements FavouriteView, View.OnClickListener,TouchableWrapper.OnMapTouchListener {

    public static final String PLACE_ENTRY_KEY = "placeEntryKey";
    /**
     * Request code for the place-entry screen; onActivityResult acts on any RESULT_OK result
     * without comparing the request code to this value.
     */
    private static int PLACE_ENTRY_REQUEST = 25;
    /**
     * True only while goBack is running, so onBackPressed can record a toolbar back separately
     * from a device back.
     */
    public  boolean isActionBack=false;
    private Toolbar mToolbar;
    private PlacesFragment mPlacesFragment;
    private EditText etPlaceName;
    private TextView atSearch;
    private ProgressBar pbFavouriteSearchProgress;
    private ImageView imgNameClear;
    private ImageView imgSearchClear;
    /**
     * Null means no favourite marker is on the map yet; setFavourite uses this to choose between
     * creating a marker and moving the existing one.
     */
    private Marker favMarker;
    private GoogleMap googleMap;
    /**
     * Stored by setMapLoadedListener and installed on the map only inside initMapData, so a
     * listener set after that point is kept here but never reaches the map.
     */
    private GoogleMap.OnMapLoadedCallback mapLoadedCallback;

    IFavouritePresenter favouritePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Set Favourite");


        pbFavouriteSearchProgress=(ProgressBar)findViewById(R.id.activity_favourite_location_pb_progress);

        etPlaceName=(EditText)findViewById(R.id.activity_favourite_et_name);
        atSearch=(TextView)findViewById(R.id.activity_favourite_et_search);
        atSearch.setOnClickListener(this);

        findViewById(R.id.activity_favourite_btn_save).setOnClickListener(this);
        imgNameClear=((ImageView)findViewById(R.id.activity_favourite_img_clear_name));
        imgNameClear.setOnClickListener(this);
        favouritePresenter=FavouritePresenter.newInstance(this);
        // The presenter gets the launching intent's extras before the map exists, so anything it
        // draws must wait for onGetNotNullMap.
        favouritePresenter.onCreateFavourite(getIntent().getExtras());
        startGoogleMap(new OnGoogleMapListener() {

            @Override
            public void onGetNotNullMap(GoogleMap map) {
                // The presenter is notified before initMapData runs, so a loaded-callback it
                // registers here is the one initMapData installs.
                favouritePresenter.onMapLoaded();
                initMapData(map);
            }

            @Override
            public void onGoogleMapFailure() {
                FavouriteActivity.this.showMessage("Unable to load google map in your device");

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.activity_favourite_et_search:
                favouritePresenter.navigateToPlaceEntryPage();
                break;
            case R.id.activity_favourite_img_clear_name:
                favouritePresenter.onClearName();
                break;
            case R.id.activity_favourite_btn_save:
                favouritePresenter.onClickSave(getName());
                break;
            case R.id.activity_favourite_img_clear_search:
                favouritePresenter.onClearSearch();
                break;
            case R.id.common_menu_ll_back:
                goBack();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        favouritePresenter.onStartFavourite();
    }

    @Override
    protected void onStop() {
        super.onStop();
        favouritePresenter.onStopFavourite();
    }


    /**
     * Keeps the map for later marker work, routes the my-location button and map taps to the
     * presenter, and opens the camera on the app's default position at zoom 10.
     */
    private void initMapData(GoogleMap googleMap) {
        this.googleMap=googleMap;
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                favouritePresenter.onClickMyLocation();
                // Returning true consumes the click, so the Maps SDK does not move the camera
                // itself and the presenter alone decides what happens.
                return true;
            }
        });
        adjustCamera(CameraUpdateFactory.newLatLngZoom(Raft.getRaft().getDefaultLatLng(), 10),false);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {

                // "MAP" tags the point as a tap and there is no place name; onActivityResult sends
                // "RECENT" with the saved place's name instead.
                favouritePresenter.onClickMap(point,"MAP",null);

            }
        });

        googleMap.setOnMapLoadedCallback(mapLoadedCallback);

    }



    @Override
    public void clearMapMarkers() {
        super.clearMapMarkers();
        // Forgetting the marker makes the next setFavourite create a fresh marker and zoom in
        // again instead of moving one that has already been removed.
        favMarker=null;
    }

    @Override
    public void setName(String name) {
        etPlaceName.setText(name);
    }

    @Override
    public String getName() {
        // Trimmed before the presenter sees it, so "  Home " is saved as "Home" and a name of only
        // spaces becomes empty.
        return etPlaceName.getText().toString().trim();
    }

    @Override
    public void setNameEnabled(boolean enabled) {
        etPlaceName.setEnabled(enabled);
    }

    @Override
    public void setNameClearVisible(final int visibility) {
        imgNameClear.setVisibility(visibility);
    }

    @Override
    public void setSearch(String name) {
        atSearch.setText(name);
    }

    @Override
    public String getSearch() {
        return atSearch.getText().toString().trim();
    }

    @Override
    public void setAutoSearchAdapter(PlacesAutoCompleteAdapter adapter) {

    }

    @Override
    public void setFavourite(final LatLng favourite, boolean isDragged) {
        if(favMarker==null) {

            MarkerOptions markerOptions = new MarkerOptions().
                    position(favourite).icon(BitmapDescriptorFactory.fromResource(R.drawable.fav_locator));
            favMarker = googleMap.addMarker(markerOptions);
            adjustCamera(CameraUpdateFactory.newLatLngZoom(favourite, 15),false);
        }
        else {
            // The move is posted to run later on the current thread's looper instead of happening
            // within this call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    favMarker.setPosition(favourite);
                    // Recentres without changing zoom and passes true to adjustCamera, where the
                    // first placement passes false.
                    adjustCamera(CameraUpdateFactory.newLatLng(favourite),true);

                }
            });
        }
    }

    @Override
    public void sendSavedResult(Bundle bundle) {
        Intent intent=new Intent();
        intent.putExtras(bundle);
        // The caller receives the presenter's bundle with RESULT_OK, and goBack then closes this
        // screen.
        setResult(RESULT_OK, intent);
        goBack();
    }

    @Override
    public void setMapLoadedListener(GoogleMap.OnMapLoadedCallback listener) {
          this.mapLoadedCallback=listener;
    }

    @Override
    public void onMapTouched() {
        favouritePresenter.onMapTouched();
    }

    @Override
    public void showMessage(String message) {
        CustomToast.getToast(this).show(message);
    }

    @Override
    public void showMessage(String message, int type) {
        CustomToast.getToast(this).show(message, type);
    }

    @Override
    public void showProgressbar() {
        CustomProgressbar.getProgressbar(this).show();
    }

    @Override
    public void dismissProgressbar() {
        // Posted to the UI thread so the presenter can dismiss from any thread; showProgressbar
        // has no such wrapper and must be called on the UI thread.
        FavouriteActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(FavouriteActivity.this).dismiss();
            }
        });

    }



    @Override
    public void updateProgressbar() {
    }

    /**
     * The flag is read synchronously inside onBackPressed and then cleared, so a later device back
     * is recorded as a normal back.
     */
    public void goBack() {
        isActionBack=true;
        onBackPressed();
        isActionBack=false;
    }

    @Override
    public FragmentActivity getActivity() {
        return FavouriteActivity.this;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        // Records which kind of back was used, then finishes directly without calling the
        // superclass method.
        if (isActionBack) {
            CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
        } else {
            CueCategory.getInstance().trackMenu(R.string.a_normal_back);
        }
        finish();
    }


    @Override
    public void navigateToPlaceEntryPage() {


        Intent intent = new Intent(this, PlaceEntryPage.class);
        // The extra's value 1 is read by the place-entry screen; this activity only sends it.
        intent.putExtra(PLACE_ENTRY_KEY, 1);
        startActivityForResult(intent, PLACE_ENTRY_REQUEST);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A prediction is handled before the category check, and the search category is only
            // logged. The "Place" extra is checked separately below, so one result can trigger
            // both the prediction path and the saved-place path.
            if (data.getSerializableExtra(PlaceEntryPagePresenter.PREDICTIONSDTO) != null) {
                Log.i("FA", "PREDICTIONSDTO: " + data.getSerializableExtra(PlaceEntryPagePresenter.PREDICTIONSDTO));
                PredictionsDto predictionsDto = (PredictionsDto) data.getSerializableExtra(PlaceEntryPagePresenter.PREDICTIONSDTO);
                favouritePresenter.onGetPredictiveData(predictionsDto);
            } else if (data.getSerializableExtra("searchCategory") != null) {
                Log.i("FA", "SEARCH_CATEGORY: " + data.getSerializableExtra("searchCategory"));
            }
            Origin favPlace = (Origin) data.getSerializableExtra("Place");

            if (favPlace != null) {
                Log.i("FA", "FAVPLACE" + favPlace.getName());
                LatLng favLatLng=new LatLng(favPlace.getLat(),favPlace.getLng());
                // A saved place is handled like a map tap on its coordinates, tagged "RECENT" and
                // carrying its stored name.
                favouritePresenter.onClickMap(favLatLng,"RECENT",favPlace.getName());
            }
        }
    }
}
