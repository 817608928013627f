package com.hm.raft.view.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;
import com.hm.raft.view.activity.LaunchActivityNew;

/**
 * {
 *		"message":"Push notification title here",
 *		"imageUrl":"",
 *		"title":"title text"
 * }
 *
 */
class PictureNotification extends BaseNotification {

	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_IMAGE = "imageUrl";

	@Override
	public void showNotification(final Context context, final Bundle bundle) {
		TaskManager.getTaskManager().enqueueBitmapTask(new ITaskListener<Bitmap>() {

			@Override
			public void onProgressUpdate(int progress) {
			}

			@Override
			public void onCompletedTask(int requestCode, Bitmap response) {
				if(response != null){
					
					String title = bundle.getString(KEY_TITLE);
					String message = bundle.getString(KEY_MESSAGE);
					// Title and message go to the launch activity as extras. The message is never
					// set as notification text.
					Intent resultIntent = new Intent(context, LaunchActivityNew.class);
					/**
					 * Flag indicating that this is notification,
					 * consumer has to check boolean extra
					 * notificationAvailable, if available then notification
					 * urls are available
					 */
					resultIntent.putExtra("notificationAvailable", true);
					resultIntent.putExtra(KEY_TITLE, title);
					resultIntent.putExtra(KEY_MESSAGE, message);
					
					int notificationID = Raft.getRaft().getAutoIncrementNumber();
					// The notification ID is also the request code, so each notification keeps its
					// own PendingIntent. FLAG_ONE_SHOT lets it fire only once.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationID, resultIntent, PendingIntent.FLAG_ONE_SHOT );
					
					NotificationCompat.Builder mBuilder =
					        new NotificationCompat.Builder(context)
					        .setSmallIcon(R.drawable.app_icon)
					        .setContentTitle(title)
					        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(response))
					        .setAutoCancel(true)
					        .setContentIntent(pendingIntent);

					Notification notification = mBuilder.build();
					// Sound and vibrate are OR-ed into defaults after build, which keeps any bits
					// already set.
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;

					NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// notificationID allows you to update the notification later on.
					mNotificationManager.notify(notificationID, notification);
				}
			}

			@Override
			public void onFailureTask(int requestCode, CustomException exception) {
			}

			@Override
			public SyncType getSyncType(int requestCode) {
				return SyncType.ONLINE;
			}
		}, bundle.getString(KEY_IMAGE));
	}

	/**
	 * This method provide bundle data which is use to open activity when your
	 * in app enable.
	 */
	@Override
	public Bundle getInAppData(Bundle bundle) {
		// Carries only the picture type, so no earlier in-app popup is shown again.
		Bundle newBundle = new Bundle();
		newBundle.putString("notiType", NotificationFactory.PICTURE);
		return newBundle;
	}
}
