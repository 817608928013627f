/*
 * Shows a list of stops with an empty-state panel, an error message with an optional report card,
 * and a refresh button, all driven by an IMyStopsPresenter. onCreateView binds the views and
 * starts the presenter with the host activity's intent extras. onStart, the refresh button and
 * refreshList all reload through onStartMyStops, and onStop calls onStopMyStops. The presenter
 * supplies the list adapter and toggles the loading, error and empty states through the view
 * methods. It receives row taps by position and answers through the navigate methods, which open
 * departures or feedback.
 */
package com.hm.raft.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.adapter.NearByTabPagerAdapter;
import com.hm.raft.adapter.NearStopsAdapter;
import com.hm.raft.presenter.MyStopsPresenter;
import com.hm.raft.presenter.ipresenter.IMyStopsPresenter;
import com.hm.raft.view.activity.DeparturesActivity;
import com.hm.raft.view.activity.FeedbackActivity;
import com.hm.raft.view.iview.MyStopsView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

public class MyStops extends Fragment implements View.OnClickListener, MyStopsView, NearByTabPagerAdapter.MyStopsListener {
    LinearLayout llNoMyStopsExcp;
    ListView mMyStopsList;
    TextView tvMessage;
    TextView footerOptionMessage;
    IMyStopsPresenter myStopsPresenter;
    private String TAG = this.getClass().getSimpleName();
    private CardView footerOptionButton;
    private ProgressBar pbProgress;
    private FloatingActionButton mRefreshButton;
    /**
     * Used with the host activity's startActivityForResult, so the result goes to the activity's
     * onActivityResult, not this fragment's.
     */
    private static final int SEND_FEEDBACK_REQUEST = 1;

    /**
     * A public no-argument constructor is needed so the framework can recreate the fragment.
     */
    public MyStops() {
        Log.d(TAG, "constructor");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.launch_my_stops_fragment, container, false);
        myStopsPresenter = MyStopsPresenter.newInstance(this);
        tvMessage = (TextView) rootView.findViewById(R.id.my_stops_frag_tv_main_message);
        llNoMyStopsExcp = (LinearLayout) rootView.findViewById(R.id.my_stops_frag_ll_no_my_stops);
        mMyStopsList = (ListView) rootView.findViewById(R.id.my_stops_frag_lv_stops);
        mMyStopsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so position is directly the adapter index
                // the presenter looks up.
                myStopsPresenter.onClickItem(position);
            }
        });
        pbProgress = (ProgressBar) rootView.findViewById(R.id.my_stops_frag_pb_progress);
        footerOptionButton = (CardView) rootView.findViewById(R.id.my_stops_report_card);
        footerOptionButton.setOnClickListener(this);
        footerOptionMessage = (TextView) rootView.findViewById(R.id.my_stops_report_text);
        mRefreshButton=(FloatingActionButton)rootView.findViewById(R.id.my_stops_frag_ibtn_refresh);
        mRefreshButton.setOnClickListener(this);
        myStopsPresenter = MyStopsPresenter.newInstance(this);
        Log.d(TAG, "onCreateView");
        // Intent.getExtras returns null when the host was started without extras, so the presenter
        // may receive null here.
        myStopsPresenter.onCreateMyStops(getActivity().getIntent().getExtras());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        myStopsPresenter.onStartMyStops();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myStopsPresenter != null) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        myStopsPresenter.onStopMyStops();
    }

    @Override
    public void showMessage(String message) {
        CustomToast.getToast(getActivity()).show(message);
    }

    @Override
    public void showMessage(String message, int duration) {
        CustomToast.getToast(getActivity()).show(message, duration);
    }

    @Override
    public void showProgressbar() {
        CustomProgressbar.getProgressbar(getActivity()).show();
    }

    @Override
    public void dismissProgressbar() {
        try {
            CustomProgressbar.getProgressbar(getActivity()).dismiss();
        } catch (Exception e) {
            com.hm.library.Log.w("CustomProgressbar", "" + e.toString());
        }
    }

    @Override
    public void showInsideProgress() {
        Log.i("MS","showInsideProgress");
        // The list and the spinner are swapped so only one is visible; dismissInsideProgress
        // reverses this.
        mMyStopsList.setVisibility(View.GONE);
        pbProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissInsideProgress() {
        Log.i("MS","dismissInsideProgress");
        mMyStopsList.setVisibility(View.VISIBLE);
        pbProgress.setVisibility(View.GONE);
    }

    @Override
    public void updateProgressbar() {

    }

    @Override
    public void showException(String displayMessage, String optionMessage) {
        mMyStopsList.setVisibility(View.GONE);
        tvMessage.setText(displayMessage);
        tvMessage.setVisibility(View.VISIBLE);
        // The report card is shown only when an option text is given; with null it keeps its prior
        // state until hideMessages hides it.
        if (optionMessage != null) {
            footerOptionMessage.setText(optionMessage);
            footerOptionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoMyStopsMessage() {
        llNoMyStopsExcp.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoMyStopsMessage() {
        llNoMyStopsExcp.setVisibility(View.GONE);
    }

    /**
     * Restores the list and hides the error text and report card. The empty-state panel is left
     * alone and has its own show and hide methods.
     */
    @Override
    public void hideMessages() {
        Log.i("MS", "hideMessages");
        mMyStopsList.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        footerOptionButton.setVisibility(View.GONE);
    }
    @Override
    public void navigateToStopDepartures(Bundle bundle) {
        Intent intent = new Intent(getActivity(), DeparturesActivity.class);
        // This variant nests the bundle under the "Data" extra, while navigateToDepartures copies
        // the bundle's entries straight into the intent. DeparturesActivity must read whichever
        // form the presenter chose.
        intent.putExtra("Data", bundle);
        startActivity(intent);
    }

    @Override
    public void setMyStopListAdapter(NearStopsAdapter mNearStopsAdapter) {
        mMyStopsList.setAdapter(mNearStopsAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_stops_report_card:
                myStopsPresenter.onClickReportCard();
                break;

            case R.id.my_stops_frag_ibtn_refresh:
                myStopsPresenter.onStartMyStops();
                break;
        }
    }

    /**
     * Called through NearByTabPagerAdapter.MyStopsListener, possibly before onCreateView has
     * created the presenter; in that case it only logs.
     */
    @Override
    public void refreshList() {
        if (myStopsPresenter != null) {
            myStopsPresenter.onStartMyStops();
        } else {
            Log.d(TAG, "Refresh failed");
        }
    }

    @Override
    public void navigateToFeedBack() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        // Pre-fills the feedback screen's report prompt through the "feedbackReport" extra.
        intent.putExtra("feedbackReport", "What went wrong?");
        getActivity().startActivityForResult(intent, SEND_FEEDBACK_REQUEST);
    }

    @Override
    public void navigateToDepartures(Bundle bundle) {
        Intent intent = new Intent(getActivity(), DeparturesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
