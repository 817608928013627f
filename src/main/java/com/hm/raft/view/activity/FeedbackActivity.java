/*
 * Shows a feedback form and passes the trimmed comment, together with the app's user-selected
 * location, to a presenter that performs the submission. The toolbar's action button acts as the
 * submit control, and afterwards the presenter calls back to hide the form and, optionally, show a
 * thank-you panel or return a result and close the screen. Back navigation is recorded as either a
 * toolbar back or a device back before finishing.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.presenter.FeedbackPresenter;
import com.hm.raft.presenter.ipresenter.IFeedbackPresenter;
import com.hm.raft.view.iview.FeedbackView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, FeedbackView {

    private Toolbar mToolbar;
    /**
     * True only during goBack, so onBackPressed can record a toolbar back instead of a device
     * back.
     */
    public  boolean isActionBack=false;
    private TextView submitBtn;
    private EditText feedbackText;
    private RelativeLayout beforeFeedback;
    private RelativeLayout afterFeedback;
    IFeedbackPresenter feedbackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setTitle("Feedback");


        submitBtn=(TextView)findViewById(R.id.common_menu_action_button);
        submitBtn.setOnClickListener(this);

        feedbackText=(EditText)findViewById(R.id.activity_feedback_edit_txt);

        beforeFeedback=(RelativeLayout)findViewById(R.id.activity_feedback_layout_before_submit);
        afterFeedback=(RelativeLayout)findViewById(R.id.activity_feedback_layout_after_submit);

        feedbackPresenter=FeedbackPresenter.newInstance(this);
        // The presenter receives the launching intent's extras here, for example to supply the
        // title through setSuggestTitle.
        feedbackPresenter.onCreateFeedback(getIntent().getExtras());



    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            case R.id.common_menu_action_button:
                // The location is read from the app singleton at click time, not when the screen
                // opened.
                feedbackPresenter.onClickSubmit(getComments(), Raft.getRaft().getUserSelectedLocation());
                break;
        }
    }



    @Override
    public void setSuggestTitle(String suggestTitle) {
        // The title view is looked up again on each call instead of being kept in a field.
        TextView title=(TextView)findViewById(R.id.activity_feedback_text);
        title.setText(suggestTitle);
    }

    /**
     * The form and submit button are always hidden, so a second submit is not possible; the
     * thank-you layout appears only when showThanks is true, otherwise the screen is left without
     * either panel.
     */
    @Override
    public void feedbackLayoutVisibility(boolean showThanks) {
        beforeFeedback.setVisibility(View.GONE);
        submitBtn.setVisibility(View.GONE);
        if(showThanks)
            afterFeedback.setVisibility(View.VISIBLE);
    }

    private String getComments() {
        // Surrounding spaces are removed, so input of only spaces reaches the presenter as an
        // empty string.
        return feedbackText.getText().toString().trim();
    }

    @Override
    public void sendSavedResult() {
        Intent intent=new Intent();
        // The caller receives RESULT_OK with a fixed "Gen" extra, and the screen closes
        // immediately.
        intent.putExtra("Gen","gen");
        setResult(RESULT_OK, intent);
        finish();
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
        // Posted to the UI thread so the presenter can dismiss from a background callback;
        // showProgressbar must already be on the UI thread.
        FeedbackActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(FeedbackActivity.this).dismiss();
            }
        });

    }



    @Override
    public void updateProgressbar() {
    }

    /**
     * The flag is read synchronously during onBackPressed and then reset, so only this path is
     * recorded as a toolbar back.
     */
    public void goBack() {
        isActionBack=true;
        onBackPressed();
        isActionBack=false;
    }

    @Override
    public FragmentActivity getActivity() {
        return FeedbackActivity.this;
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
        if (isActionBack) {
            CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
        } else {
            CueCategory.getInstance().trackMenu(R.string.a_normal_back);
        }
        // Finishes directly instead of calling the superclass method.
        finish();
    }


}
