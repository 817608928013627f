/*
 * Runs the directions search screen, which keeps a places list, a map and a result card in one
 * container and routes user input to a search-map presenter. Clicks, fragment callbacks and map
 * touches go to the presenter. The presenter calls back through the SearchMapView methods to fill
 * the from/to fields, swap them and choose which fragment is shown. Two fields track the fragment
 * on top and the one beneath it, so closing the result card (by back or by emptying a field)
 * restores the earlier level. A separate time presenter supplies the start-time row, and its
 * changes go to both the search presenter and any open card.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.PredictionsDto;
import com.hm.raft.R;
import com.hm.raft.adapter.PlacesAutoCompleteAdapter;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.presenter.PlaceEntryPagePresenter;
import com.hm.raft.presenter.SearchMapPresenter;
import com.hm.raft.presenter.TimePresenter;
import com.hm.raft.presenter.ipresenter.ISearchMapPresenter;
import com.hm.raft.presenter.ipresenter.ITimePresenter;
import com.hm.raft.view.fragment.BaseFragment;
import com.hm.raft.view.fragment.PlacesFragment;
import com.hm.raft.view.fragment.ResultCardFragment;
import com.hm.raft.view.fragment.SearchMapFragment;
import com.hm.raft.view.iview.SearchMapView;
import com.hm.raft.view.iview.TimeRowView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;
import com.hm.raft.view.widgets.TouchableWrapper;

/**
 * Implements the fragment and widget listener interfaces itself, so the places, map and
 * result-card fragments, the map touch wrapper and the time row all report straight to this
 * activity, which mostly forwards to mSearchMapPresenter.
 */
public class SearchActivityNew extends AppCompatActivity implements SearchMapView,
        View.OnClickListener, SearchMapFragment.OnSearchMapListener, PlacesFragment.OnPlacesListener,
        TouchableWrapper.OnMapTouchListener, ResultCardFragment.OnResultCardListener, TimeRowView {

    private static final String TIME_PREFIX = "Starting at ";
    private static final String RESULT_TAG = "resultTag";
    private TextView searchFromLabel;
    private TextView searchToLabel;
    private LinearLayout searchFromLayout, searchToLayout;
    private ProgressBar pbFromProgress, pbToProgress;
    private CheckBox chkMapToggle;
    /**
     * Public extra keys: ORIGIN and DESTINATION are passed to navigateToPlaceEntryPage to say
     * which field is being chosen.
     */
    public static final String DESTINATION = "Destination";
    public static final String ORIGIN = "Origin";
    public static final String PLACE_ENTRY_CHOICE = "placeEntryChoice";

    private static final String PLACES_TAG = "placesTag";
    private static final String MAP_TAG = "mapTag";
    /**
     * Key of the bundle placed on the place-entry intent; onResume reads the same key from this
     * activity's own launching intent.
     */
    public static final String PLACE_ENTRY_KEY = "placeEntryKey";
    private ISearchMapPresenter mSearchMapPresenter;

    /**
     * Request code for the place-entry page; onActivityResult does not compare against it, so
     * every result is handled the same way.
     */
    private static int PLACE_ENTRY_REQUEST = 25;
    private PlacesFragment mPlacesFragment;
    /**
     * True only while goBack runs onBackPressed, so onBackPressed can record a toolbar-up back
     * apart from a hardware back.
     */
    public boolean isActionBack = false;
    private SearchMapFragment mSearchMapFragment;
    private ResultCardFragment mResultCardFragment;
    private RelativeLayout llTime;

    /**
     * Views and the places fragment are set up before the presenters are created, so any presenter
     * call back into the view methods finds the fields and topLevelFragment already set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Directions");

        tvSearchFrom = (TextView) findViewById(R.id.activity_search_map_at_search_from);
        tvSearchTo = (TextView) findViewById(R.id.activity_search_map_at_search_end);
        searchFromLayout = (LinearLayout) findViewById(R.id.activity_search_map_ll_start);
        searchFromLayout.setOnClickListener(this);
        searchToLayout = (LinearLayout) findViewById(R.id.activity_search_map_ll_end);
        searchToLayout.setOnClickListener(this);

        searchFromLabel = (TextView) findViewById(R.id.activity_search_map_at_search_from_title);
        searchToLabel = (TextView) findViewById(R.id.activity_search_map_at_search_to_title);

        pbFromProgress = (ProgressBar) findViewById(R.id.activity_search_map_from_pb_progress);
        pbToProgress = (ProgressBar) findViewById(R.id.activity_search_map_to_pb_progress);
        chkMapToggle = (CheckBox) findViewById(R.id.search_map_menu_ibtn_toggle);
        chkMapToggle.setOnClickListener(this);

        findViewById(R.id.activity_search_map_ibtn_toggle).setOnClickListener(this);
        findViewById(R.id.activity_search_map_ibtn_search).setOnClickListener(this);
        findViewById(R.id.activity_search_map_ibtn_refresh).setOnClickListener(this);

        llTime = (RelativeLayout) findViewById(R.id.activity_result_ll_time);

        mPlacesFragment = new PlacesFragment();
        // With false, this adds the places fragment to the result container and the back stack,
        // making it the first top-level fragment.
        showPlacesView(false);

        mSearchMapPresenter = SearchMapPresenter.newInstance(this, this);
        // The presenter gets the launching intent's data URI string and extras to decide the
        // starting state.
        mSearchMapPresenter.onCreateSearchMap(getIntent().getDataString(), getIntent().getExtras());

        timePresenter = TimePresenter.newInstance(this);
        // The time presenter builds its row and hands the view back through addTime.
        timePresenter.onCreateTimeRow(null);
    }
    Raft raft;
    int startCount = 0;


    private String TAG = "SearchActivityNew";

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // If the launching intent carries a place-entry bundle, results are requested on every
        // resume while that bundle stays on the intent; origin is read only for the log line.
        Bundle bundle = intent.getBundleExtra(PLACE_ENTRY_KEY);
        Origin origin = new Origin();
        if (bundle != null) {
            origin = (Origin) bundle.getSerializable("source");
            Log.e(TAG, "onResume " + origin.getName());
            mSearchMapPresenter.onGetResults(0, 0, intent);
        }
        Log.e(TAG, "onResume ");
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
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

    /**
     * Posted to the UI thread so the presenter may call it from a background thread;
     * showProgressbar does not do this and must be called on the UI thread.
     */
    @Override
    public void dismissProgressbar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(SearchActivityNew.this).dismiss();
            }
        });

    }

    @Override
    public void updateProgressbar() {


    }


    /**
     * Sets the flag around onBackPressed so the back is tracked as the action-bar back, then
     * clears it at once.
     */
    public void goBack() {
        isActionBack = true;
        onBackPressed();
        isActionBack = false;
    }

    @Override
    public void onClick(View v) {
        // Field, title and layout ids of each side lead to the same place-entry call, so a tap
        // anywhere on the from or to row opens that side. Search and refresh both start a search.
        switch (v.getId()) {
            case R.id.activity_search_map_ll_start:
            case R.id.activity_search_map_at_search_from_title:
            case R.id.activity_search_map_at_search_from:
                mSearchMapPresenter.navigateToPlaceEntryPage(ORIGIN);

                break;
            case R.id.search_map_menu_ibtn_toggle:
                mSearchMapPresenter.onMapToggleChanged(((CheckBox) v).isChecked());
                break;
            case R.id.activity_search_map_ll_end:
            case R.id.activity_search_map_at_search_to_title:
            case R.id.activity_search_map_at_search_end:

                mSearchMapPresenter.navigateToPlaceEntryPage(DESTINATION);
                break;
            case R.id.activity_search_map_ibtn_toggle: {
                mSearchMapPresenter.onClickSwap();
                // View.findViewById matches the view itself first, so this rotates the clicked
                // swap button.
                rotateAnimation(v.findViewById(R.id.activity_search_map_ibtn_toggle));
            }
            break;
            case R.id.activity_search_map_ibtn_search:
            case R.id.activity_search_map_ibtn_refresh:
                mSearchMapPresenter.onClickSearch();
                break;


        }
    }

    @Override
    public void navigateToPlaceEntryPage(Bundle bundle) {
        // The bundle from the presenter is nested under PLACE_ENTRY_KEY; the chosen place comes
        // back through onActivityResult.
        Intent location = new Intent(this,
                PlaceEntryPage.class);
        location.putExtra(PLACE_ENTRY_KEY, bundle);
        startActivityForResult(location, PLACE_ENTRY_REQUEST);

    }

    @Override
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSearchMapPresenter.onStartSearchMap();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSearchMapPresenter.onStopSearchMap();
    }

    @Override
    public void setMapToggle(boolean mapToggle) {
        chkMapToggle.setChecked(mapToggle);
    }

    @Override
    public void setSearchFromAdapter(PlacesAutoCompleteAdapter fromAdapter) {

    }

    @Override
    public void setSearchToAdapter(PlacesAutoCompleteAdapter toAdapter) {

    }

    /**
     * Selected state is the inverse of enabled, so a disabled field shows as selected;
     * setToEnabled works the same way.
     */
    @Override
    public void setFromEnabled(boolean fromEnabled) {
        tvSearchFrom.setSelected(!fromEnabled);
    }

    @Override
    public void setToEnabled(boolean toEnabled) {
        tvSearchTo.setSelected(!toEnabled);
    }

    private TextView tvSearchFrom, tvSearchTo;

    /**
     * An empty origin closes any open result card before the presenter is told of the new value;
     * setSearchTo closes the card the same way but does not notify the presenter.
     */
    @Override
    public void setSearchFrom(String search) {
        tvSearchFrom.setText(search);
        checkAndCloseCard(search);

        mSearchMapPresenter.onSetFrom(search);
    }

    @Override
    public void setSearchTo(String search) {
        tvSearchTo.setText(search);
        checkAndCloseCard(search);

    }

    @Override
    public void setFromHint(String searchFromHint) {
        tvSearchFrom.setHint(searchFromHint);
    }

    @Override
    public void setToHint(String searchToHint) {
        tvSearchTo.setHint(searchToHint);
    }

    @Override
    public void setFromFocusable() {
        tvSearchFrom.requestFocus();
    }

    @Override
    public void setToFocusable() {
        tvSearchTo.requestFocus();
    }

    /**
     * Both texts are read before either field changes, since swapFadeAnimate only sets text when
     * its fade-out ends. From "A" and to "B" become "B" and "A".
     */
    @Override
    public void swapFromAndTo() {
        String fromText = tvSearchFrom.getText().toString();
        swapFadeAnimate(tvSearchFrom, tvSearchTo.getText().toString());
        swapFadeAnimate(tvSearchTo, fromText);
    }


    /**
     * The first call adds the given fragment and keeps it; later calls ignore the argument, show
     * the stored map over the places list and tell the presenter the map is loaded right away.
     * Every call moves the previous top fragment to second level.
     */
    @Override
    public void showMapView(SearchMapFragment mapFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (mSearchMapFragment != null) {
            fragmentTransaction.hide(mPlacesFragment);
            fragmentTransaction.show(mSearchMapFragment);
            fragmentTransaction.commit();
            mSearchMapPresenter.onMapLoaded();
        } else {
            mSearchMapFragment = mapFragment;
            fragmentTransaction.hide(mPlacesFragment).add(R.id.activity_search_map_ll_result, mapFragment)
                    .addToBackStack(MAP_TAG).commit();
        }
        updateTopLevelFragment(mSearchMapFragment);
    }

    /**
     * True hides the map and shows the places list, which needs mSearchMapFragment to be set;
     * false adds the places fragment as a new back-stack entry, as done once in onCreate.
     */
    @Override
    public void showPlacesView(boolean isHideMapView) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (isHideMapView) {
            fragmentTransaction.hide(mSearchMapFragment);
            fragmentTransaction.show(mPlacesFragment);
            fragmentTransaction.commit();
        } else {

            fragmentTransaction.add(R.id.activity_search_map_ll_result, mPlacesFragment)
                    .addToBackStack(PLACES_TAG).commit();
        }
        updateTopLevelFragment(mPlacesFragment);
    }

    /**
     * The search button gives way to refresh in both branches. Only the first call creates the
     * card, hides the current top fragment, slides the card in and pushes it on the back stack;
     * while the card exists, later calls just refresh it with the new bundle.
     */
    @Override
    public void showResultCard(Bundle bundle) {
        findViewById(R.id.activity_search_map_ibtn_search).setVisibility(View.GONE);
        findViewById(R.id.activity_search_map_ibtn_refresh).setVisibility(View.VISIBLE);
        if (mResultCardFragment != null) {
            mResultCardFragment.refreshResultCard(bundle);
        } else {
            setTitle("Suggested Routes");
            chkMapToggle.setVisibility(View.INVISIBLE);
            mResultCardFragment = ResultCardFragment.getInstance(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_bottom, R.anim.slide_out_top,
                    R.anim.slide_in_top, R.anim.slide_out_bottom);
            fragmentTransaction.hide(topLevelFragment).add(R.id.activity_search_map_ll_result, mResultCardFragment)
                    .addToBackStack(RESULT_TAG).commit();
            updateTopLevelFragment(mResultCardFragment);
        }
    }

    @Override
    public void addRecentPlace(int pos, PlaceDto place, boolean fromEditFavorite) {
        Log.e(TAG, "addRecentPlace - " + pos + " " + fromEditFavorite);
        // The position and favourite-edit flag pass unchanged to the places fragment.
        mPlacesFragment.addRecentPlace(pos, place, fromEditFavorite);
    }

    @Override
    public void showRefresh() {

    }

    @Override
    public void hideRefresh() {

    }

    /**
     * Every result goes to the places fragment first. Then, on RESULT_OK, a predictions extra
     * takes precedence over a "searchCategory" extra, and with neither nothing more happens. data
     * is dereferenced without a null check on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "requestCode " + requestCode);
        Log.e("onActivityResult", "resultCode " + resultCode);
        mPlacesFragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data.getSerializableExtra(PlaceEntryPagePresenter.PREDICTIONSDTO) != null) {
                Log.e(TAG, data.getSerializableExtra(PlaceEntryPagePresenter.PREDICTIONSDTO) + "");
                PredictionsDto predictionsDto = (PredictionsDto) data.getSerializableExtra(PlaceEntryPagePresenter.PREDICTIONSDTO);
                mSearchMapPresenter.onGetPredictiveData(predictionsDto);
            } else if (data.getSerializableExtra("searchCategory") != null) {
                mSearchMapPresenter.onGetOrigin(data.getExtras());
            }
        }
    }

    /**
     * With a result card open, back only closes the card. Otherwise the back type is tracked and
     * the activity finishes without calling super, so the places and map back-stack entries are
     * never popped one by one.
     */
    @Override
    public void onBackPressed() {
        if (mResultCardFragment != null) {
            closeResultCard();
        } else {
            if (isActionBack)
                CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
            else
                CueCategory.getInstance().trackMenu(R.string.a_normal_back);
            finish();
        }
    }

    @Override
    public void onMapLoadedFailed() {
        mSearchMapPresenter.onMapLoadedFailed();
    }

    @Override
    public void onMapLoaded() {
        mSearchMapPresenter.onMapLoaded();
    }

    @Override
    public void onClickMap(LatLng latLng) {
        mSearchMapPresenter.onClickMap(latLng);
    }

    @Override
    public void onClickMyLocation() {
        mSearchMapPresenter.onClickMyLocation();
    }

    @Override
    public void showOriginSelectDialog(boolean isFrom) {
        mSearchMapPresenter.getLocationOption(isFrom);
    }

    @Override
    public void onEditPlace(PlaceDto placeDto) {
        mSearchMapPresenter.onEditPlace(placeDto);
    }

    @Override
    public void onClickPlace(PlaceDto placeDto) {
        mSearchMapPresenter.onClickPlace(placeDto);
    }

    @Override
    public void onMapTouched() {
        mSearchMapPresenter.onMapTouched();
    }

    private Toolbar mToolbar;
    private BaseFragment secondLevelFragment;
    private BaseFragment topLevelFragment;
    private ITimePresenter timePresenter;

    /**
     * Keeps a two-level history. Places, then map, then card gives top = card and second = map;
     * rolling back gives top = map and second = null.
     */
    private void updateTopLevelFragment(BaseFragment fragment) {
        secondLevelFragment = topLevelFragment;
        topLevelFragment = fragment;
    }

    /**
     * Only one level can be undone; a second rollback without a new update leaves top null.
     */
    private void rollBackFragmentLevel() {
        topLevelFragment = secondLevelFragment;
        secondLevelFragment = null;
    }

    /**
     * Fades the view out, and in onAnimationEnd sets the new text and attaches a fade-in, so the
     * text change is hidden between the two fades.
     */
    private void swapFadeAnimate(final TextView textView, final String newText) {
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setText(newText);
                textView.setAnimation(AnimationUtils.loadAnimation(SearchActivityNew.this, android.R.anim.fade_in));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(anim);

    }

    /**
     * Half-turn about the view's centre over 500 ms at constant speed; no fill-after is set, so
     * the view returns to its first angle when done.
     */
    private void rotateAnimation(View view) {
        RotateAnimation anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        view.startAnimation(anim);

    }

    /**
     * Called with each new from/to text, so clearing either field closes the result card.
     */
    private void checkAndCloseCard(String search) {
        if (TextUtils.isEmpty(search)) {
            closeResultCard();
        }
    }

    /**
     * One popBackStack reverses the card's transaction, removing the card and re-showing the
     * fragment it hid; then the level history, title, toggle and search/refresh buttons are reset.
     * With no card open it does nothing visible.
     */
    private void closeResultCard() {
        hideRefresh();
        if (mResultCardFragment != null) {
            getSupportFragmentManager().popBackStack();
            mResultCardFragment = null;
            rollBackFragmentLevel();
            setTitle("Search");
            chkMapToggle.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_search_map_ibtn_search).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_search_map_ibtn_refresh).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreferenceClicked() {
        mSearchMapPresenter.onPreferenceClicked();
    }

    /**
     * The toolbar home arrow goes through goBack so the back is tracked as an action-bar back;
     * other items use the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                returnValue = true;
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void addTime(View view) {
        // The time row view from TimePresenter is added to the time container.
        llTime.addView(view);
    }

    /**
     * The presenter always gets the new time; the card is told only when the presenter reports
     * origins filled and a card is open.
     */
    @Override
    public void onTimeChanged(String time) {
        Log.e(TAG, "onTimeChanged " + time);
        mSearchMapPresenter.onSearchTimeChanged(time);
        if (mSearchMapPresenter.isOriginsFilled() && mResultCardFragment != null) {
            mResultCardFragment.onTimeChanged(time);
        }
    }
}
