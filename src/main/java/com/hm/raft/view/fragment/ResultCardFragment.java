/*
 * Shows a list of search results and a row of preference views, acting as the view for two
 * presenters that make the decisions. The result card presenter fills the list, handles item,
 * report, suggest and preference taps, and reacts to time changes and to the feedback screen's
 * result. The preference presenter adds transit views and dividers to the preference row. The host
 * activity must implement OnResultCardListener. onActivityCreated finds every view before it
 * creates the presenters and gives both the fragment arguments.
 */
package com.hm.raft.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hm.raft.R;
import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.model.dto.responsedto.SearchList;
import com.hm.raft.presenter.PreferencePresenter;
import com.hm.raft.presenter.ResultCardPresenter;
import com.hm.raft.presenter.ipresenter.IPreferencePresenter;
import com.hm.raft.presenter.ipresenter.IResultCardPresenter;
import com.hm.raft.view.activity.ExpandedResultActivity;
import com.hm.raft.view.activity.FeedbackActivity;
import com.hm.raft.view.iview.PreferenceView;
import com.hm.raft.view.iview.ResultCardView;
import com.hm.raft.view.iview.TimeRowView;

public class ResultCardFragment extends BaseFragment implements ResultCardView, View.OnClickListener, PreferenceView, TimeRowView {

    /**
     * Request code for the feedback screen; onActivityResult passes it, with the result, straight
     * on to the result card presenter.
     */
    private static final int SEND_FEEDBACK_REQUEST = 1;
    private LinearLayout llRetry;
    private ListView lvResultList;
    private TextView tvEmptyView;
    private IResultCardPresenter resultCardPresenter;
    private IPreferencePresenter preferencePresenter;
    private CardView tvReportCard;
    private TextView tvReportIssue;
    private ProgressBar pbProgress;

    private LinearLayout llPrefList;

    private OnResultCardListener mResultCardListener;

    /**
     * The bundle becomes the fragment arguments, which both presenters read in onActivityCreated.
     */
    public static ResultCardFragment getInstance(Bundle bundle) {
        ResultCardFragment resultCardFragment = new ResultCardFragment();
        resultCardFragment.setArguments(bundle);
        return resultCardFragment;
    }

    @Override public void onResume() {
        super.onResume();

        // Analytics
        Tracker tracker = Raft.getRaft().getTracker(Raft.TrackerName.APP_TRACKER);
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Fails at attach with a ClassCastException, after reporting the original one to
     * ExceptionTracker, when the host activity does not implement OnResultCardListener.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mResultCardListener = (OnResultCardListener) activity;
        } catch (ClassCastException e) {
            ExceptionTracker.track(e);
            throw new ClassCastException("Activity must implement OnResultCardListener");
        }
    }

    public interface OnResultCardListener {

        public void onPreferenceClicked();

    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the root of the layout are not
        // applied.
        return inflater.inflate(R.layout.activity_result, null);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        lvResultList = (ListView) findViewById(R.id.activity_result_lv);
        lvResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are forwarded as given; the footer is added as non-selectable, so taps
                // on it never reach this listener.
                resultCardPresenter.onClickItem(position);
            }
        });
        llRetry = (LinearLayout) findViewById(R.id.activity_result_ll_retry);

        tvEmptyView = (TextView) findViewById(R.id.activity_result_tv_empty);
        // The list shows this text view whenever its adapter is empty; showAlertMessage writes its
        // message here.
        lvResultList.setEmptyView(tvEmptyView);

        tvReportCard = (CardView) findViewById(R.id.activity_result_footer_report);
        tvReportIssue = (TextView) findViewById(R.id.activity_result_footer_report_text);
        tvReportCard.setOnClickListener(this);

        pbProgress = (ProgressBar) findViewById(R.id.activity_result_pb_progress);

        View mCustomView = mInflater.inflate(R.layout.inflater_result_footer, null);
        TextView txtSuggest = (TextView) mCustomView.findViewById(R.id.result_footer_btn_suggest);
        txtSuggest.setOnClickListener(this);

        // The false flag makes the suggest footer non-selectable as a list item; its button
        // handles taps through onClick instead.
        lvResultList.addFooterView(mCustomView, null, false);

        // Created after the view fields are assigned, because onCreateResultCard receives this
        // fragment as its view and the view methods dereference those fields.
        resultCardPresenter = ResultCardPresenter.newInstance(this);
        resultCardPresenter.onCreateResultCard(getArguments());

        //선호도
        llPrefList = (LinearLayout) findViewById(R.id.activity_result_ll_pref);
        preferencePresenter = PreferencePresenter.newInstance(this);
        preferencePresenter.onCreatePreference(getArguments());
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_result_footer_report:
                resultCardPresenter.onClickReportIssue();
                break;
            case R.id.result_footer_btn_suggest:
                resultCardPresenter.onClickSuggest();
                break;
            default:
                break;
        }
    }

    @Override public void setListAdapter(CommonAdapter<SearchList> mResultAdapter) {
        lvResultList.setAdapter(mResultAdapter);
    }

    @Override public void addTime(View timeView) {

    }

    @Override public void onTimeChanged(String time) {
        // Time changes can arrive before onActivityCreated creates the presenter; those are
        // dropped.
        if (resultCardPresenter != null) {
            resultCardPresenter.onTimeChanged(time);
        }
    }

    @Override public void navigateToExpand(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ExpandedResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override public void navigateToFeedback(Bundle bundle) {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        intent.putExtras(bundle);
        // Started for a result so the outcome comes back through onActivityResult.
        startActivityForResult(intent, SEND_FEEDBACK_REQUEST);
    }

    /**
     * Reloads results from a new bundle; it can only be called after onActivityCreated, because
     * the presenter is null before then.
     */
    public void refreshResultCard(Bundle bundle) {
        resultCardPresenter.refreshResultCard(bundle);
    }

    @Override public void showInsideProgress() {
        llRetry.setVisibility(View.GONE);
        tvReportCard.setVisibility(View.GONE);
        // Old results are cleared before the spinner appears; retry and report stay hidden until
        // showAlertMessage brings them back.
        resultCardPresenter.clearResults();
        pbProgress.setVisibility(View.VISIBLE);
    }

    @Override public void dismissInsideProgress() {
        pbProgress.setVisibility(View.GONE);
    }

    /**
     * The message goes into the list's empty view, so it is visible only while the list has no
     * items, alongside the retry and report controls.
     */
    @Override public void showAlertMessage(String alertMessage) {
        tvEmptyView.setText(alertMessage);
        llRetry.setVisibility(View.VISIBLE);
        tvReportCard.setVisibility(View.VISIBLE);
    }

    @Override public void setDistanceProgress(float maxWalkingDistance) {

    }

    @Override public void addTransit(View transitView) {
        llPrefList.addView(transitView);
    }

    @Override public void hidePreferenceView() {
        llPrefList.setVisibility(View.GONE);
    }

    @Override public void addDivider() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.inflater_pref_divider, null);
        // Sizes are in pixels: a divider 1 px wide and 35 px tall, centred vertically in the
        // preference row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, 35);
        lp.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lp);
        llPrefList.addView(view);
    }

    @Override public void onPreferenceClicked() {
        // Preference taps go to the result card presenter, not to the preference presenter.
        resultCardPresenter.onPreferenceClicked();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed to the presenter.
        resultCardPresenter.onGetResults(requestCode, resultCode, data);
    }
}
