/*
 * Shows a share screen with eight app buttons and sends a fixed promotional sentence plus a link
 * through whichever app the user picks. A click is mapped from view id to a medium name in
 * onClick. shareViaMedium then adds the link, and navigateViaMedium dispatches on that name to a
 * per-app sender and logs an analytics event. Most senders build a plain-text ACTION_SEND intent
 * with getShareIntent and pin it to one package; if no activity can take it, a toast is shown and
 * that package's store page is opened instead. The toolbar up arrow and the system back key both
 * end in onBackPressed, which logs which kind of back it was and finishes.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.presenter.ViralitySharePresenter;
import com.hm.raft.presenter.ipresenter.IViralitySharePresenter;
import com.hm.raft.view.iview.ViralityShareView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

public class ViralityShareActivity extends AppCompatActivity implements ViralityShareView, View.OnClickListener {

    /**
     * Set only while goBack runs, so onBackPressed can tell a toolbar back from the system back
     * key; it is false at every other time.
     */
    public boolean isActionBack = false;
    private Toolbar mToolbar;
    private ImageView menuBackButton;
    /**
     * Created in onCreate with this activity as its view and given the launch extras; none of the
     * share methods below call it.
     */
    IViralitySharePresenter viralitySharePresenter;

    //Text View
    private TextView shareMessage;

    //Image Buttons
    private ImageButton whatsappIcon;
    private ImageButton facebookIcon;
    private ImageButton messengerIcon;
    private ImageButton smsIcon;
    private ImageButton hikeIcon;
    private ImageButton hangOutsIcon;
    private ImageButton twitterIcon;
    private ImageButton otherIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virality_share);

        mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        String toolBarTitle = "Share Raft!";
        getSupportActionBar().setTitle(toolBarTitle);
        viralitySharePresenter = ViralitySharePresenter.newInstance(this);
        // getExtras() is null when the launching intent carried no extras, and that null is passed
        // to the presenter unchanged.
        viralitySharePresenter.onCreateViralityShare(getIntent().getExtras());

        //Textviews Initializations
        shareMessage = (TextView) findViewById(R.id.activity_share_more_info);
        // With share version 1 the text from the layout is kept; any other version replaces it
        // with Raft's configured share text.
        if(Raft.getRaft().getCurrentShareVersion() != 1){
            String message = Raft.getRaft().getShareText();
            shareMessage.setText(message);
        }

        //ImageButtons Initializations
        whatsappIcon = (ImageButton) findViewById(R.id.activity_virality_share_icon_whatsapp);
        // Every button routes to this activity's onClick, which tells them apart by view id.
        whatsappIcon.setOnClickListener(this);
        facebookIcon = (ImageButton) findViewById(R.id.activity_virality_share_icon_facebook);
        facebookIcon.setOnClickListener(this);
        messengerIcon = (ImageButton) findViewById(R.id.activity_virality_share_icon_messenger);
        messengerIcon.setOnClickListener(this);
        smsIcon = (ImageButton) findViewById(R.id.activity_virality_share_icon_sms);
        smsIcon.setOnClickListener(this);
        hikeIcon = (ImageButton) findViewById(R.id.activity_virality_share_icon_hike);
        hikeIcon.setOnClickListener(this);
        hangOutsIcon = (ImageButton) findViewById(R.id.activity_virality_share_icon_hangouts);
        hangOutsIcon.setOnClickListener(this);
        twitterIcon = (ImageButton) findViewById(R.id.activity_virality_share_icon_twitter);
        twitterIcon.setOnClickListener(this);
        otherIcon = (ImageButton) findViewById(R.id.activity_virality_share_icon_other);
        otherIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each id maps to a medium name that must match a case in navigateViaMedium exactly, or
        // the click does nothing; an id not listed here is also ignored.
        switch (v.getId()) {
            case R.id.activity_virality_share_icon_whatsapp:
                shareViaMedium("Whatsapp");
                break;
            case R.id.activity_virality_share_icon_facebook:
                shareViaMedium("Facebook");
                break;
            case R.id.activity_virality_share_icon_messenger:
                shareViaMedium("Messenger");
                break;
            case R.id.activity_virality_share_icon_sms:
                shareViaMedium("Sms");
                break;
            case R.id.activity_virality_share_icon_hike:
                shareViaMedium("Hike");
                break;
            case R.id.activity_virality_share_icon_hangouts:
                shareViaMedium("Hangouts");
                break;
            case R.id.activity_virality_share_icon_twitter:
                shareViaMedium("Twitter");
                break;
            case R.id.activity_virality_share_icon_other:
                shareViaMedium("Other");
                break;

            case R.id.common_menu_img_back:
                goBack();
                break;

        }
    }

    @Override
    public void shareViaMedium(String medium) {
        // The same link is used for every medium and appended after the promotional sentence, so
        // the sent text ends "...give it a try! app.transitshare.example".
        String shareUrl = "app.transitshare.example";
        navigateViaMedium(shareUrl, medium);
    }

    private void navigateViaMedium(String shareUrl, String medium)  {
        // Sending runs before tracking, and the event is logged even when the target app is
        // missing, because each sender catches its own failure and returns normally.
        switch (medium) {
            case "Facebook":
                shareViaFacebook(shareUrl);
                CueCategory.getInstance().trackShareVia(R.string.a_facebook_share);
                break;
            case "Hike":
                shareViaHike(shareUrl);
                CueCategory.getInstance().trackShareVia(R.string.a_hike_share);
                break;
            case "Messenger":
                shareViaMessenger(shareUrl);
                CueCategory.getInstance().trackShareVia(R.string.a_messenger_share);
                break;
            case "Sms":
                shareViaSms(shareUrl);
                CueCategory.getInstance().trackShareVia(R.string.a_sms_share);
                break;
            case "Hangouts":
                shareViaHangouts(shareUrl);
                CueCategory.getInstance().trackShareViaExp(R.string.a_hangouts_share);
                break;
            case "Twitter":
                shareViaTwitter(shareUrl);
                CueCategory.getInstance().trackShareVia(R.string.a_twitter_share);
                break;
            case "Whatsapp":
                shareViaWhatsapp(shareUrl);
                CueCategory.getInstance().trackShareVia(R.string.a_whatsapp_share);
                break;
            case "Other":
                shareViaOther(shareUrl);
                CueCategory.getInstance().trackShareVia(R.string.a_other_share);
                break;
        }

    }

    /**
     * Pinning the package makes startActivity throw when that app is absent; the catch then shows
     * a toast and opens the same package's store page.
     */
    private void shareViaFacebook( String shareUrl) {
        Intent facebookIntent = getShareIntent(shareUrl);
        facebookIntent.setPackage("com.facebook.katana");
        try {
            startActivity(facebookIntent);
        } catch (Exception e) {
            CustomToast.getToast(this).show("Facebook is not installed!");
            navigateToPlayStore("com.facebook.katana");
        }
    }

    private void shareViaHike(String shareUrl) {
        Intent hikeIntent = getShareIntent(shareUrl);
        hikeIntent.setPackage("com.bsb.hike");
        try {
            startActivity(hikeIntent);
        } catch (Exception e) {
            CustomToast.getToast(this).show("Hike is not installed!");
            navigateToPlayStore("com.bsb.hike");
        }
    }

    private void shareViaMessenger(String shareUrl) {
        Intent messengerIntent = getShareIntent(shareUrl);
        messengerIntent.setPackage("com.facebook.orca");
        try {
            startActivity(messengerIntent);
        } catch (Exception e) {
            CustomToast.getToast(this).show("Messenger is not installed!");
            navigateToPlayStore("com.facebook.orca");
        }
    }

    /**
     * Unlike the other senders this skips getShareIntent and uses ACTION_VIEW with the sms_body
     * extra and the vnd.android-dir/mms-sms type, so a messaging app opens with the text
     * pre-filled.
     */
    private void shareViaSms(String shareUrl) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        String text = "Hey! I am using Raft - The best Public Transport app for Chennai and Coimbatore! Go ahead, give it a try! ";
        text = text + shareUrl;
        smsIntent.putExtra("sms_body", text);
        smsIntent.setType("vnd.android-dir/mms-sms");

        try {
            startActivity(smsIntent);
        } catch (Exception e) {
            CustomToast.getToast(this).show("No SMS app was found!");
            // The store page opened here is for a fixed messaging package, since this intent named
            // no package of its own.
            navigateToPlayStore("com.google.apps.messaging");
        }
    }

    private void shareViaHangouts( String shareUrl) {
        Intent hangoutsIntent = getShareIntent(shareUrl);
        hangoutsIntent.setPackage("com.google.android.talk");
        try {
            startActivity(hangoutsIntent);
        } catch (Exception e) {
            CustomToast.getToast(this).show("Hangouts is not installed!");
            navigateToPlayStore("com.google.android.talk");
        }
    }

    private void shareViaTwitter( String shareUrl) {
        Intent twitterIntent = getShareIntent(shareUrl);
        twitterIntent.setPackage("com.twitter.android");
        try {
            startActivity(twitterIntent);
        } catch (Exception e) {
            CustomToast.getToast(this).show("Twitter is not installed!");
            navigateToPlayStore("com.twitter.android");
        }
    }

    private void shareViaWhatsapp( String shareUrl) {
        Intent whatsappIntent = getShareIntent(shareUrl);
        whatsappIntent.setPackage("com.whatsapp");
        try {
            startActivity(whatsappIntent);
        } catch (Exception e) {
            CustomToast.getToast(this).show("Whatsapp is not installed!");
            navigateToPlayStore("com.whatsapp");
        }
    }

    /**
     * No package is set, so the system may pick any activity that accepts plain-text ACTION_SEND;
     * the catch runs only when none exists, and there is no store page to fall back to.
     */
    private void shareViaOther( String shareUrl) {
        Intent shareIntent = getShareIntent(shareUrl);

        try {
            startActivity(shareIntent);
        } catch (Exception e) {
            CustomToast.getToast(this).show("No medium to share");
        }
    }

    /**
     * Used by every sender except SMS; callers that target one app set the package after this
     * returns.
     */
    private Intent getShareIntent( String shareUrl) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        String text = "Hey! I am using Raft - The best Public Transport app for Chennai and Coimbatore! Go ahead, give it a try! ";
        text = text + shareUrl;
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        return intent;
    }

    private void navigateToPlayStore(String packageName) {
        String playStoreUriString = "market://details?id=";
        Uri playStoreUri = Uri.parse(playStoreUriString + packageName);
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);

        try {
            startActivity(playStoreIntent);
        } catch (Exception e) {
            // No reaction needed
        }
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
        // Wrapped in runOnUiThread so the presenter may call it from a background thread;
        // showProgressbar has no such wrapper and must be called on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressbar.getProgressbar(ViralityShareActivity.this).dismiss();
            }
        });
    }

    @Override
    public void updateProgressbar() {
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * The flag is reset after onBackPressed returns; since onBackPressed reads it before
     * finishing, the tracking label is chosen while it is still true.
     */
    public void goBack() {
        isActionBack = true;
        onBackPressed();
        isActionBack = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow goes through goBack so it is logged as an action-bar back rather than a
            // normal back.
            case android.R.id.home:
                goBack();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Logs exactly one menu event, then finishes directly instead of calling super.
        if (isActionBack)
            CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
        else
            CueCategory.getInstance().trackMenu(R.string.a_normal_back);
        finish();
    }
}
