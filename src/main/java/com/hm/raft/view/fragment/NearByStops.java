/*
 * Shows the list of nearby stops in one pager page and hands its user actions to
 * NearByStopsPresenter. The presenter drives the screen through view callbacks that switch between
 * the stop list, an inner progress bar, and an error message with an optional footer card. Tapping
 * a row, the footer card or the refresh button goes to the presenter, and the pager adapter can
 * ask for a reload through refreshList. The presenter is told on start, stop and every resume, and
 * it is created in onCreateView, so those calls rely on the view having been built.
 */
package com.hm.raft.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.library.Log;
import com.hm.raft.R;
import com.hm.raft.adapter.NearByTabPagerAdapter;
import com.hm.raft.adapter.NearStopsAdapter;
import com.hm.raft.presenter.NearByStopsPresenter;
import com.hm.raft.presenter.ipresenter.ILaunchNearByListener;
import com.hm.raft.presenter.ipresenter.INearByStopsPresenter;
import com.hm.raft.view.activity.DeparturesActivity;
import com.hm.raft.view.activity.FeedbackActivity;
import com.hm.raft.view.iview.NearByStopView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

/**
 * Implements NearByStopsListener so the pager adapter can trigger refreshList on this page.
 */
public class NearByStops extends Fragment implements NearByStopView, View.OnClickListener,
        NearByTabPagerAdapter.NearByStopsListener {

    private String TAG = "NearByStops";
    private ListView mStopsList;
    private TextView mainMessage;
    private CardView footerOptionButton;
    private TextView footerOptionMessage;
    private INearByStopsPresenter nearByStopsPresenter;
    /**
     * Request code for the feedback screen; the result goes to the host activity, because that
     * activity starts the screen.
     */
    private static final int SEND_FEEDBACK_REQUEST = 1;
    private ProgressBar pbProgress;
    private FloatingActionButton mRefreshButton;
    private ILaunchNearByListener nearByListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.launch_nearby_stops_fragment,
                container, false);
        mStopsList = (ListView) rootView.findViewById(R.id.nearby_stops_frag_lv_stops);
        // Only the row position is passed on, so the presenter must resolve the stop from its own
        // copy of the list behind the adapter.
        mStopsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nearByStopsPresenter.onClickItem(position);
            }
        });
        footerOptionButton = (CardView) rootView.findViewById(R.id.nearby_stops_report_card);
        footerOptionButton.setOnClickListener(this);
        footerOptionMessage = (TextView) rootView.findViewById(R.id.nearby_stops_report_text);
        mainMessage = (TextView) rootView.findViewById(R.id.nearby_stops_frag_tv_main_message);
        pbProgress = (ProgressBar) rootView.findViewById(R.id.nearby_stops_frag_pb_progress);
        mRefreshButton = (FloatingActionButton) rootView.findViewById(R.id.nearby_stops_frag_ibtn_refresh);
        mRefreshButton.setOnClickListener(this);
        nearByStopsPresenter = NearByStopsPresenter.newInstance(this);
        // The host activity must implement ILaunchNearByListener, or this cast throws
        // ClassCastException while the view is being created.
        nearByListener = ((ILaunchNearByListener) getActivity());
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        nearByStopsPresenter.onStartNearByStops();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not just once, so the presenter's setup and loading are repeated
        // every time the page returns to the foreground.
        if (nearByStopsPresenter != null) {
            nearByStopsPresenter.onCreateNearByStops();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        nearByStopsPresenter.onStopNearByStops();
    }

    @Override
    public void showMessage(String message) {
        CustomToast.getToast(getActivity()).show(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showMessage(String message, int duration) {

    }

    @Override
    public void showProgressbar() {
        CustomProgressbar.getProgressbar(getActivity()).show();
    }

    /**
     * Switches the page between the list and its own progress bar; dismissInsideProgress reverses
     * both visibilities.
     */
    @Override
    public void showInsideProgress() {
        mStopsList.setVisibility(View.GONE);
        pbProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissInsideProgress() {
        mStopsList.setVisibility(View.VISIBLE);
        pbProgress.setVisibility(View.GONE);
    }

    @Override
    public void showRefreshButton() {
        mRefreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefreshButton() {
        mRefreshButton.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgressbar() {
        // Dismissing can throw when the activity is gone or the dialog was never shown, so the
        // failure is only logged as a warning.
        try {
            CustomProgressbar.getProgressbar(getActivity()).dismiss();
        } catch (Exception e) {
            Log.w("CustomProgressbar", "" + e.toString());
        }
    }

    @Override
    public void updateProgressbar() {

    }

    @Override
    public void setNearStopList(NearStopsAdapter nearStopList) {
        // Clears any earlier error message and footer card before showing the new list.
        hideMessages();
        mStopsList.setAdapter(nearStopList);
    }

    @Override
    public void showException(String displayMessage, String optionMessage) {
        mStopsList.setVisibility(View.GONE);
        mainMessage.setText(displayMessage);
        mainMessage.setVisibility(View.VISIBLE);
        // With a null option the footer card is left as it was, so it stays hidden only if
        // hideMessages ran earlier.
        if (optionMessage != null) {
            footerOptionMessage.setText(optionMessage);
            footerOptionButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideMessages() {
        mStopsList.setVisibility(View.VISIBLE);
        mainMessage.setVisibility(View.GONE);
        footerOptionButton.setVisibility(View.GONE);
    }

    @Override
    public void navigateToDepartures(Bundle bundle) {
        Intent intent = new Intent(getActivity(), DeparturesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearby_stops_report_card:
                nearByStopsPresenter.onClickReportCard();
                break;
            // The refresh button does not reload directly: it asks the presenter for a new
            // location, and the list is fetched from that.
            case R.id.nearby_stops_frag_ibtn_refresh:
                nearByStopsPresenter.getCurrentLocation();
                break;
        }
    }

    @Override
    public void refreshList() {
        // The presenter is null only before onCreateView, when a reload from the adapter would
        // have no page to fill.
        if (nearByStopsPresenter != null) {
            nearByStopsPresenter.callNearByStopsApi();
        } else {
            android.util.Log.e(TAG, "Refresh failed");
        }
    }

    @Override
    public void navigateToFeedBack() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        intent.putExtra("feedbackReport", "What went wrong?");
        // Uses the activity's startActivityForResult, so the feedback result is delivered to the
        // activity's onActivityResult and not to this fragment.
        getActivity().startActivityForResult(intent, SEND_FEEDBACK_REQUEST);
    }
}
