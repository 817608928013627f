/*
 * Shows the departures of one stop in a list that a presenter fills, and passes user actions back
 * to that presenter. onCreate binds the views and toolbar, builds the presenter with this activity
 * as its view, and hands it the intent extras. The presenter then drives the screen through the
 * view methods below: title, list adapter, messages, progress and the walk-directions button.
 * Typing in the route search field filters the presenter's adapter and shows a message when no row
 * is left. Toolbar back and device back both end in onBackPressed, and isActionBack tells the
 * tracker which of the two it was.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.adapter.DeparturesAdapter;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.model.dto.common.StopDetails;
import com.hm.raft.presenter.DeparturesPresenter;
import com.hm.raft.presenter.ipresenter.IDeparturesPresenter;
import com.hm.raft.view.iview.DeparturesView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

import java.util.Locale;

/**
 * DeparturesActivity lists the departures of a stop and lets the user
 * filter them by route, refresh them or get walking directions to the stop.
 **/
public class DeparturesActivity extends AppCompatActivity implements
        View.OnClickListener, DeparturesView {
    /**
     * Toolbar Implementation
     */
    private Toolbar mToolbar;


    /**
     * mDepartures ListView to list the departures
     **/
    private ListView mDepartures;
    /**
     * mDeparturesMessage TextView to show error messages
     **/
    private TextView mDeparturesMessage;

    /**
     * mDeparturesPresenter
     */
    IDeparturesPresenter mDeparturesPresenter;

    private CheckBox cbNavigation;
    private CheckBox cbFavourite;

    private ProgressBar pbProgress;
    private FloatingActionButton mRefreshButton;
    private DeparturesAdapter mDeparturesAdapter;
    private EditText routeSearch;
    private View routeSearchSeparator;
    /**
     * isActionBack
     */
    public boolean isActionBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departures);


        routeSearch = (EditText) findViewById(R.id.departures_et_search_route);
        routeSearchSeparator = findViewById(R.id.departures_v_search_separator);
        mDeparturesMessage = (TextView) findViewById(R.id.departures_tv_message);
        mDepartures = (ListView) findViewById(R.id.departures_lv_departures);

        // Initializing Toolbar and setting it as the actionbar
        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        cbNavigation = (CheckBox) findViewById(R.id.departures_menu_walk_directions);
        cbNavigation.setOnClickListener(this);
        cbFavourite = (CheckBox) findViewById(R.id.departures_menu_favourite);
        // The favourite checkbox is bound but always hidden here, so it has no click listener.
        cbFavourite.setVisibility(View.GONE);

        // UI Progress Bar
        pbProgress = (ProgressBar) findViewById(R.id.departures_pb_progress);

        mRefreshButton = (FloatingActionButton) findViewById(R.id.departures_ibtn_refresh);
        // Clicks on the refresh button and on the walk-directions checkbox both arrive in onClick,
        // which tells them apart by view id.
        mRefreshButton.setOnClickListener(this);


        // Initializing DeparturesPresenter
        mDeparturesPresenter = DeparturesPresenter.newInstance(this);

        // Let the presenter process the bundle
        mDeparturesPresenter.onCreateDepartures(getIntent().getExtras());

        // Defining Listener to filter the route list
        routeSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // Counts the rows in whatever adapter the list holds now, which is the one last
                // passed to setDeparturesList.
                final int numResults = mDepartures.getAdapter().getCount();

                if (numResults == 0) {
                    showDeparturesMessage("No bus found matching the entered text");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                final int numResults = mDepartures.getAdapter().getCount();

                if (numResults == 0) {
                    showDeparturesMessage("No bus found matching the entered text");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The filter always receives lower-case text in the default locale, so "B12" and
                // "b12" both become "b12".
                String text = routeSearch.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // Calling filter function of the departures list
                mDeparturesAdapter = mDeparturesPresenter.getDeparturesAdapter();

                // The adapter is fetched from the presenter on every change, so filtering always
                // works on the adapter the presenter currently returns.
                mDeparturesAdapter.filter(text);


                // The count is read from the list's adapter after filtering, so an empty result
                // shows the message and any match hides it again.
                final int numResults = mDepartures.getAdapter().getCount();

                if (numResults == 0) {

                    showDeparturesMessage("No bus found matching the entered text");
                } else {
                    mDeparturesMessage.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void setDeparturesList(DeparturesAdapter departuresList) {
        // Any earlier error or no-match message is hidden whenever a new list is set, for example
        // after a refresh.
        mDeparturesMessage.setVisibility(View.GONE);
        mDepartures.setAdapter(departuresList);
    }

    @Override
    public void setTitle(String title) {
        String stopNameStr;
        // Titles of 20 or more characters keep their first 20 and get "..." appended, so a
        // 25-character stop name shows as 23 characters; a name of exactly 20 characters also gets
        // "..." appended.
        if (title.length() >= 20) {
            stopNameStr = title.substring(0, 20) + "...";
        } else {
            stopNameStr = title;
        }
        getSupportActionBar().setTitle(stopNameStr);
    }

    @Override
    public void showDeparturesMessage(String message) {
        Log.i("DA", "showDeparturesMessage");
        mDeparturesMessage.setVisibility(View.VISIBLE);
        mDeparturesMessage.setText(message);
    }


    @Override
    public void setActionBarBackground(int resource) {
        getSupportActionBar()
                .setBackgroundDrawable(
                        (getResources().getDrawable(resource)));
    }


    @Override
    public void hideNavButton() {
        cbNavigation.setVisibility(View.GONE);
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
        // Unlike dismissProgressbar, show is not posted to the UI thread, so callers must already
        // be on it.
        CustomProgressbar.getProgressbar(this).show();
    }

    @Override
    public void updateProgressbar() {
    }

    @Override
    public void dismissProgressbar() {
        // Dismissing is posted with runOnUiThread, so the presenter may call this from a
        // background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(DeparturesActivity.this).dismiss();
            }
        });
    }

    @Override
    public void showInsideProgress() {
        // The list and the search field are hidden together while the inline progress bar is
        // shown.
        hideDeparturesList();
        hideRouteSearch();
        pbProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissInsideProgress(int routeSearchShown) {
        showDeparturesList();
        // Only the value 1 brings the search field back; any other number leaves it hidden.
        if (routeSearchShown == 1)
            showRouteSearch();
        pbProgress.setVisibility(View.GONE);

    }

    @Override
    public void hideDeparturesList() {
        mDepartures.setVisibility(View.GONE);
    }

    @Override
    public void showDeparturesList() {
        mDepartures.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRouteSearch() {
        routeSearch.setVisibility(View.GONE);
        routeSearchSeparator.setVisibility(View.GONE);
    }

    @Override
    public void showRouteSearch() {
        routeSearch.setVisibility(View.VISIBLE);
        routeSearchSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void navigateToWalkDirections(StopDetails stopDetails) {
        Intent nextActivity = new Intent(this, WalkDirectionsActivity.class);
        // WalkDirectionsActivity receives the stop under the "nearStopsData" extra key.
        nextActivity.putExtra("nearStopsData", stopDetails);
        startActivity(nextActivity);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.departures_menu_walk_directions:
                mDeparturesPresenter.onClickNavigate();
                break;
            case R.id.departures_ibtn_refresh:
                // Refresh asks the presenter to call the departures API again rather than reusing
                // the current list.
                mDeparturesPresenter.callDeparturesApi();
                break;
            default:
                break;
        }
    }

    /**
     * goBack
     */
    public void goBack() {
        // The flag is set only for the span of this call, so onBackPressed can record a toolbar
        // back instead of a device back.
        isActionBack = true;
        onBackPressed();
        isActionBack = false;
    }

    @Override
    public void onBackPressed() {
        // Each back records exactly one of the two tracking events, chosen by isActionBack.
        if (isActionBack)
            CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
        else
            CueCategory.getInstance().trackMenu(R.string.a_normal_back);
        // finish is called instead of super.onBackPressed, so every back closes this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's up arrow enabled in onCreate, and it is routed
            // through goBack so it is tracked as an action-bar back.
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

}
