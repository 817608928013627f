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
import com.hm.raft.view.activity.NotificationSearchActivity;

/**
 * {
 *		"type":"result",
 *		"minversion":"1",
 *		"message":"message text",
 *		"lat": 45.678,
 *		"lng":56.678,
 *		"title":"title text",
 *		"placeName":"place name"
 * }
 */
class ResultNotification extends BaseNotification {

	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_LAT = "lat";
	private static final String KEY_LNG = "lng";
	private static final String KEY_PLACE_NAME = "placeName";

	public ResultNotification() {
	}

	@Override
	public void showNotification(Context context, Bundle bundle) {
		String title = bundle.getString(KEY_TITLE);
		String message = bundle.getString(KEY_MESSAGE);
		Intent resultIntent = new Intent(context, NotificationSearchActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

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

		// The notification ID is also the request code, so each notification keeps its own
		// one-shot PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationID, resultIntent, PendingIntent.FLAG_ONE_SHOT);
		// BigTextStyle shows the full message when expanded. The content text is the collapsed
		// single line.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)))
				.setContentText(Html.fromHtml(message))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		
		Notification notification = mBuilder.build();
		// Sound and vibrate are OR-ed into defaults after build, which keeps any bits already set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// notificationID allows you to update the notification later on.
		mNotificationManager.notify(notificationID, notification);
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
		newBundle.putString("notiType", NotificationFactory.RESULT);
		newBundle.putString("notiTitle", bundle.getString(KEY_TITLE));
		newBundle.putString("notiMessage", bundle.getString(KEY_MESSAGE));
		// getString returns null when lat or lng is stored as a non-String value.
		newBundle.putString("notiLat", bundle.getString(KEY_LAT));
		newBundle.putString("notiLng", bundle.getString(KEY_LNG));
		newBundle.putString("notiPlaceName", bundle.getString(KEY_PLACE_NAME));		
		return newBundle; 
	}
}
