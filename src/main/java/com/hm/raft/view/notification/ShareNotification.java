package com.hm.raft.view.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.view.activity.LaunchActivityNew;

/**
 * {
 *		"message":"message text",
 *		"shareText":"text to share",
 *		"title":"title text"
 * }
 */
class ShareNotification extends BaseNotification {

	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_SHARE_TEXT = "shareText";

	public ShareNotification() {
	}

	@Override
	public void showNotification(Context context, Bundle bundle) {

		String title = bundle.getString(KEY_TITLE);
		String message = bundle.getString(KEY_MESSAGE);
		String shareText = bundle.getString(KEY_SHARE_TEXT);
				
		Intent resultIntent = new Intent(context, LaunchActivityNew.class);
		/**
		 * Flag indicating that this is notification,
		 * consumer has to check boolean extra
		 * notificationAvailable, if available then notification
		 * urls are available
		 */
		resultIntent.putExtra("notificationAvailable", true);
		// Reusing getInAppData keeps the activity's extra keys identical for the tap path and the
		// in-app path.
		resultIntent.putExtras(getInAppData(bundle));
		
		int notificationID = Raft.getRaft().getAutoIncrementNumber();

		// The notification ID is also the request code, so each tap intent stays separate and
		// fires only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationID, resultIntent, PendingIntent.FLAG_ONE_SHOT);
		// The Share action has its own PendingIntent, separate from the tap intent and not
		// one-shot.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)))
				.setContentText(Html.fromHtml(message))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.addAction(R.drawable.menu_share, "Share", getShareIntent(context, shareText, notificationID));

		Notification notification = mBuilder.build();
		// Sound and vibrate are OR-ed into defaults after build, which keeps any bits already set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// notificationID allows you to update the notification later on.
		mNotificationManager.notify(notificationID, notification);
	}
	
	/**
	 * The notification ID is the request code, so each notification's Share action keeps its own
	 * text.
	 */
	private PendingIntent getShareIntent(Context context, String text, int notificationID) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");

		return PendingIntent.getActivity(context, notificationID, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * This method provide bundle data which is use to open activity when your
	 * in app enable.
	 */
	@Override
	public Bundle getInAppData(Bundle bundle) {
			Bundle newBundle = new Bundle();
		/**
		 * This is optional if you dont want to show complete in app notification
		 * otherwise send all notification data to newBundle.
		 */
			newBundle.putString("notiType", NotificationFactory.SHARE);
			newBundle.putString("notiTitle", bundle.getString(KEY_TITLE));
			newBundle.putString("notiMessage", bundle.getString(KEY_MESSAGE));
			newBundle.putString("notiShareText", bundle.getString(KEY_SHARE_TEXT));
			return newBundle; 
	}
}
