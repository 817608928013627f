/*
 * Shows the details of one journey result, filled by a presenter that is built in onCreate and
 * handed the intent extras. The presenter calls back into the setters below for the subtitle,
 * times, duration, walk distance, header, footer and list adapter, and starts the map, share or
 * feedback screens through the navigate methods. The toggle button and the footer's suggest link
 * forward their clicks to the presenter. Feedback is started for a result, and every returned
 * result goes back to the presenter in onActivityResult. Back handling records whether the toolbar
 * or the device back was used, then closes the screen.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.model.dto.responsedto.ExpandData;
import com.hm.raft.presenter.ExpandedPresenter;
import com.hm.raft.presenter.ipresenter.IExpandedPresenter;
import com.hm.raft.view.iview.ExpandedView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

/**
 * Activity showing the details of a journey result - Users can switch to
 * the map view, share the route or send feedback.
 ****/

public class ExpandedResultActivity extends AppCompatActivity implements
        ExpandedView, View.OnClickListener {
    /**
     * Request code used when starting FeedbackActivity; the presenter gets it back in onGetResults
     * alongside the result code.
     */
    private static final int SEND_FEEDBACK_REQUEST = 1;

    public boolean isActionBack = false; // for tracking back button type
    /**
     * mExpandedPresenter
     ***/
    private IExpandedPresenter mExpandedPresenter;
    private LinearLayout expandHeader;
    private ImageButton toggleImage;

    /**
     * lvExpandList
     **/
    private ListView lvExpandList;
    /**
     * Toolbar Implementation
     */
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand);

        // Initializing Toolbar and setting it as the actionbar
        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Details");

        toggleImage = (ImageButton) findViewById(R.id.expand_menu_ibtn_toggle);
        toggleImage.setOnClickListener(this);

        // Setup the ListView
        lvExpandList = (ListView) findViewById(R.id.activity_expand_lv);

        // Setting listview onItemClick
        lvExpandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }

        });


        // Setting up the Presenter for Expand Activity
        expandHeader = (LinearLayout) findViewById(R.id.activity_expanded_header);
        // All views are bound before the presenter's onCreate runs, so any setter it calls during
        // that call finds its view ready.
        mExpandedPresenter = ExpandedPresenter.newInstance(this);

        // Initiate the onCreate of Presenter
        mExpandedPresenter.onCreateExpandedResult(getIntent().getExtras());
    }

    /**
     * onClick()
     **/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_menu_ibtn_toggle:
                // The toggle passes the same intent extras the presenter got in onCreate, so it
                // can rebuild the map screen from them.
                mExpandedPresenter.onClickToggle(getIntent().getExtras());
                break;
            // This id belongs to the suggest text view in the footer that setExpandFooter inflates
            // and registers with this listener.
            case R.id.result_footer_btn_suggest:
                mExpandedPresenter.onClickSuggest();
                break;
            default:
                break;
        }

    }

    @Override
    public void setSubTitle(String title) {
        // The toolbar holds expand_menu_tv_sub_title. The subtitle stays hidden until this is
        // called.
        TextView tvSubtitle = (TextView) mToolbar
                .findViewById(R.id.expand_menu_tv_sub_title);
        // The subtitle view stays hidden until this is called, and each call shows it and replaces
        // its text.
        tvSubtitle.setVisibility(View.VISIBLE);
        tvSubtitle.setText(title);
    }

    @Override
    public void setStartTime(String start) {
        // The text view is looked up on every call instead of being kept in a field.
        TextView tvStartTime = (TextView) findViewById(R.id.activity_expand_tv_start_end_time);
        tvStartTime.setText(start);
    }

    @Override
    public void setDuration(String duration) {
        TextView tvDuration = (TextView) findViewById(R.id.activity_expand_tv_duration);
        tvDuration.setText(duration);

    }

    @Override
    public void setWalkDistance(String distance) {
        TextView tvWalkDistance = (TextView) findViewById(R.id.activity_expand_tv_walk_distance);
        tvWalkDistance.setText(distance);
    }



    @Override
    public void setListAdapter(CommonAdapter<ExpandData> mExpandAdapter) {
        lvExpandList.setAdapter(mExpandAdapter);
    }

    @Override
    public void navigateToExpandedMap(Bundle fromBundle) {
        Intent nextActivity = new Intent(this, ExpandedResultMapActivity.class);
        // All entries of the presenter's bundle become extras of the map activity's intent.
        nextActivity.putExtras(fromBundle);
        startActivity(nextActivity);
    }

    @Override
    public void navigateToFeedback(Bundle feedbackKey) {
        Intent nextActivity = new Intent(this, FeedbackActivity.class);
        nextActivity.putExtras(feedbackKey);
        // Started for a result so that the feedback outcome comes back through onActivityResult
        // with SEND_FEEDBACK_REQUEST.
        startActivityForResult(nextActivity, SEND_FEEDBACK_REQUEST);
    }

    @Override
    public void navigateToShare(String msg) {
        // A plain-text ACTION_SEND intent lets the system offer any app that can share text.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    @Override
    public void setToggleSelection(boolean isSelected) {
        toggleImage.setSelected(isSelected);
    }

    @Override
    public void setExpandFooter(LinearLayout llFooter) {
        // The presenter's footer goes first, then the feedback footer below it, added with no data
        // and as not selectable; each call adds both footers again.
        lvExpandList.addFooterView(llFooter);
        View feedbackFooter = getLayoutInflater().inflate(
                R.layout.inflater_result_footer, null);
        TextView txtSuggest = (TextView) feedbackFooter
                .findViewById(R.id.result_footer_btn_suggest);
        txtSuggest.setOnClickListener(this);
        lvExpandList.addFooterView(feedbackFooter, null, false);

    }

    @Override
    public void setExpandHeader(LinearLayout rlHeader) {
        // The header is appended to the existing header layout, not set in place of it.
        expandHeader.addView(rlHeader);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, not only feedback, reaches the presenter, so it must check requestCode
        // itself.
        mExpandedPresenter.onGetResults(requestCode, resultCode, data);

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
        // Dismissing is posted to the UI thread so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(ExpandedResultActivity.this).dismiss();
            }
        });
    }

    public void goBack() {
        // The flag is true only while onBackPressed runs, which marks this back as coming from the
        // toolbar.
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
        // finish rather than super.onBackPressed, after recording which kind of back it was.
        if (isActionBack)
            CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
        else
            CueCategory.getInstance().trackMenu(R.string.a_normal_back);
        finish();
    }

}
