/*
 * Shows a title-less dialog with a transparent window background. Each icon in the dialog sends
 * one stored message through a specific app, a generic plain-text send, or SMS. The constructor
 * sends every icon and the close button to onClick, which calls the matching share helper, logs
 * the channel through CueCategory with a string resource id, and then dismisses. Most helpers
 * build a plain-text ACTION_SEND intent with getShareIntent and pin it to one package. If the
 * launch throws, they show a toast and open that package's store page through navigateToPlayStore.
 */
package com.hm.raft.view.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.hm.raft.R;
import com.hm.raft.common.event_tracking.CueCategory;

/**
 * Dialog that lets the user share a message through one of several apps.
 */
public class ShareTripDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private static String url = "app.tripshare.example";
    /**
     * Text passed to every share helper. It is fixed at construction, so each channel sends the
     * same message.
     */
    private String mShareMessage;

    public ShareTripDialog(Activity activity, String message) {
        super(activity);
        mActivity = activity;
        mShareMessage = message;
        // No parent is given here because setContentView below attaches the view to the dialog
        // window.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        view.findViewById(R.id.dialog_share_icon_whatsapp).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_icon_facebook).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_icon_messenger).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_icon_sms).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_icon_hike).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_icon_hangouts).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_icon_twitter).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_icon_other).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_close).setOnClickListener(this);
        // Clearing the default dialog background leaves the inflated layout's own drawing as the
        // only visible frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // This must run before setContentView on the next line, because requesting a window
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    @Override
    public void onClick(View view) {

        // The tracking call runs even when the share failed, because each helper catches its own
        // launch exception. A missing app therefore still logs the channel.
        switch (view.getId()) {
            case R.id.dialog_share_icon_whatsapp:
                shareViaWhatsapp(mShareMessage);
                CueCategory.getInstance().trackShareViaExp(R.string.a_whatsapp_share);
                dismiss();
                break;

            case R.id.dialog_share_icon_facebook:
                shareViaFacebook(mShareMessage);
                CueCategory.getInstance().trackShareViaExp(R.string.a_facebook_share);
                dismiss();
                break;

            case R.id.dialog_share_icon_messenger:
                shareViaMessenger(mShareMessage);
                CueCategory.getInstance().trackShareViaExp(R.string.a_messenger_share);
                dismiss();
                break;

            case R.id.dialog_share_icon_sms:
                shareViaSms(mShareMessage);
                CueCategory.getInstance().trackShareViaExp(R.string.a_sms_share);
                dismiss();
                break;

            case R.id.dialog_share_icon_hike:
                shareViaHike(mShareMessage);
                CueCategory.getInstance().trackShareViaExp(R.string.a_hike_share);
                dismiss();
                break;

            case R.id.dialog_share_icon_hangouts:
                shareViaHangouts(mShareMessage);
                CueCategory.getInstance().trackShareViaExp(R.string.a_hangouts_share);
                dismiss();
                break;

            case R.id.dialog_share_icon_twitter:
                shareViaTwitter(mShareMessage);
                CueCategory.getInstance().trackShareViaExp(R.string.a_twitter_share);
                dismiss();
                break;

            case R.id.dialog_share_icon_other:
                shareViaOther(mShareMessage);
                CueCategory.getInstance().trackShareViaExp(R.string.a_more_share);
                dismiss();
                break;

            // Close only dismisses: nothing is shared or tracked.
            case R.id.dialog_share_close:
                dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * startActivity throws when no activity in the pinned package accepts the intent. The catch
     * takes any Exception, so that case and any other launch failure lead to the toast and the
     * store fallback.
     */
    private void shareViaWhatsapp(String message) {
        Intent whatsappIntent = getShareIntent(message);
        whatsappIntent.setPackage("com.whatsapp");
        try {
            mActivity.startActivity(whatsappIntent);
        } catch (Exception e) {
            CustomToast.getToast(mActivity).show("Whatsapp is not installed!");
            navigateToPlayStore("com.whatsapp");
        }
    }

    private void shareViaFacebook(String message) {
        Intent facebookIntent = getShareIntent(message);
        facebookIntent.setPackage("com.facebook.katana");
        try {
            mActivity.startActivity(facebookIntent);
        } catch (Exception e) {
            CustomToast.getToast(mActivity).show("Facebook is not installed!");
            navigateToPlayStore("com.facebook.katana");
        }
    }

    private void shareViaMessenger(String message) {
        Intent messengerIntent = getShareIntent(message);
        messengerIntent.setPackage("com.facebook.orca");
        try {
            mActivity.startActivity(messengerIntent);
        } catch (Exception e) {
            CustomToast.getToast(mActivity).show("Messenger is not installed!");
            navigateToPlayStore("com.facebook.orca");
        }
    }

    /**
     * SMS uses ACTION_VIEW with the mms-sms directory type and the "sms_body" extra rather than
     * ACTION_SEND. The store fallback therefore points at a messaging package instead of the one
     * that was tried.
     */
    private void shareViaSms(String message) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("sms_body", message);
        smsIntent.setType("vnd.android-dir/mms-sms");
        try {
            mActivity.startActivity(smsIntent);
        } catch (Exception e) {
            CustomToast.getToast(mActivity).show("No SMS app was found!");
            navigateToPlayStore("com.google.apps.messaging");
        }
    }

    private void shareViaHike(String message) {
        Intent hikeIntent = getShareIntent(message);
        hikeIntent.setPackage("com.bsb.hike");
        try {
            mActivity.startActivity(hikeIntent);
        } catch (Exception e) {
            CustomToast.getToast(mActivity).show("Hike is not installed!");
            navigateToPlayStore("com.bsb.hike");
        }
    }

    private void shareViaHangouts(String message) {
        Intent hangoutsIntent = getShareIntent(message);
        hangoutsIntent.setPackage("com.google.android.talk");
        try {
            mActivity.startActivity(hangoutsIntent);
        } catch (Exception e) {
            CustomToast.getToast(mActivity).show("Hangouts is not installed!");
            navigateToPlayStore("com.google.android.talk");
        }
    }

    private void shareViaTwitter(String message) {
        Intent twitterIntent = getShareIntent(message);
        twitterIntent.setPackage("com.twitter.android");
        try {
            mActivity.startActivity(twitterIntent);
        } catch (Exception e) {
            CustomToast.getToast(mActivity).show("Twitter is not installed!");
            navigateToPlayStore("com.twitter.android");
        }
    }

    /**
     * No package is set, so the system resolves any text/plain handler. When none exists, there is
     * no store fallback, only the toast.
     */
    private void shareViaOther(String message) {
        Intent intent = getShareIntent(message);
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            CustomToast.getToast(mActivity).show("No medium to share");
        }
    }

    /**
     * A new intent is built on each call, so the setPackage done by one helper never carries over
     * to another channel.
     */
    private Intent getShareIntent(String message) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    private void navigateToPlayStore(String appPackage) {
        Uri uri = Uri.parse("market://details?id=" + appPackage);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(goToMarket);
        } catch (Exception ex) {
        }
    }
}
