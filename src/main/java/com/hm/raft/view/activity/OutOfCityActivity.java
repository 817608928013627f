/*
 * Collects a city name and an email address typed by the user and hands them to
 * IOutOfCityPresenter. The presenter then drives the screen through the FeedbackView callbacks
 * this activity implements. onCreate binds the views, wires the toolbar action button to submit,
 * and passes the launch extras to the presenter. From there the presenter can hide the form, show
 * messages or progress, or return RESULT_OK and close the screen. Back navigation from the toolbar
 * and from the system key both end in finish, tracked under different labels.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.presenter.OutOfCityPresenter;
import com.hm.raft.presenter.ipresenter.IOutOfCityPresenter;
import com.hm.raft.view.iview.FeedbackView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

public class OutOfCityActivity extends AppCompatActivity implements View.OnClickListener,FeedbackView {
    private Toolbar mToolbar;
    private TextView btnNotify;
    private EditText etCity, etEmailId;
    private CardView beforeFeedback;
    IOutOfCityPresenter outOfCityPresenter;
    /**
     * True only while goBack is running, so onBackPressed can tell an up-button back from a system
     * back key.
     */
    public boolean isActionBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outofcity);
        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Notify me");
        // The toolbar's action view serves as the notify button, and its clicks reach onClick
        // below.
        btnNotify = (TextView) findViewById(R.id.common_menu_action_button);
        btnNotify.setOnClickListener(this);
        etCity=(EditText)findViewById(R.id.activity_outofcity_et_city);
        etEmailId=(EditText)findViewById(R.id.activity_outofcity_et_email);
        beforeFeedback = (CardView) findViewById(R.id.activity_outofcity_layout_before_submit);

        outOfCityPresenter= OutOfCityPresenter.newInstance(this);
        outOfCityPresenter.onCreateOutOfCity(getIntent().getExtras());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_menu_img_back:
                goBack();
                break;
            case R.id.common_menu_action_button:
                // Both values are trimmed, and either may be empty; nothing here checks them
                // before the presenter receives them.
                outOfCityPresenter.onClickNotify(getCity(),getEmailId());
                break;
              }

    }

    @Override
    public void setSuggestTitle(String title) {
        //Ignore
    }

    @Override
    public void feedbackLayoutVisibility(boolean visible)  {
        beforeFeedback.setVisibility(View.GONE);
        btnNotify.setVisibility(View.GONE);

    }

    private String getCity() {
        return etCity.getText().toString().trim();
    }
    private String getEmailId() {
        return etEmailId.getText().toString().trim();
    }


    @Override
    public void sendSavedResult() {
        Intent intent = new Intent();
        // An empty Intent carries only RESULT_OK back to the caller before finish closes the
        // screen.
        setResult(RESULT_OK, intent);
        finish();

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
        // Posting to the UI thread lets this be called from any thread while the dismiss itself
        // runs on the main thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CustomProgressbar.getProgressbar(OutOfCityActivity.this).dismiss();
            }
        });
    }

    @Override
    public void updateProgressbar() {

    }

    public void goBack() {
        // The flag must be set before onBackPressed and cleared after it, because onBackPressed
        // reads it synchronously to pick the tracking label.
        isActionBack = true;
        onBackPressed();
        isActionBack = false;
    }

    @Override
    public FragmentActivity getActivity() {
        // AppCompatActivity extends FragmentActivity, so the activity can be returned as is to
        // callers that need a FragmentActivity.
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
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
        // A system back key leaves isActionBack false and is tracked as a normal back.
        if (isActionBack) {
            CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
        } else {
            CueCategory.getInstance().trackMenu(R.string.a_normal_back);
        }
        // Calls finish directly instead of super.onBackPressed, so the activity closes even when a
        // fragment back stack exists.
        finish();
    }
}
