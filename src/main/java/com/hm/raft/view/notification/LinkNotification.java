package com.hm.raft.view.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;

/**
 * {
 *		"title":"title text",
 *		"message":"Push notification title here",
 *		"link":"",
 *		"pictureUrl":""
 * }
 *
 */
class LinkNotification extends BaseNotification {

	private static final String KEY_TITLE = "title";
	private static final String KEY_LINK = "link";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_IMAGE = "pictureUrl";
	
	private Context mContext;
	private Bundle bundle;
	
	@Override
	public void showNotification(final Context context, final Bundle bundle) {
		this.mContext = context;		
		this.bundle = bundle;
		
		if(bundle.containsKey(KEY_MESSAGE)){
			createNotification();
		}else if(bundle.containsKey(KEY_IMAGE)){
			TaskManager.getTaskManager().enqueueBitmapTask(new ITaskListener<Bitmap>() {

				@Override
				public void onProgressUpdate(int progress) {
				}

				@Override
				public void onCompletedTask(int requestCode, Bitmap response) {
					// A null bitmap or a failed download posts nothing.
					if(response != null){
						createNotification(response);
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
		
	}
	
	/**
	 * This method provide bundle data which is use to open activity when your
	 * in app enable.
	 */
	@Override
	public Bundle getInAppData(Bundle bundle) {
		// Carries only the link type, so no earlier in-app popup is shown again.
		Bundle newBundle = new Bundle();
		/**
		 * This is optional if you dont want to show complete in app notification
		 * otherwise send all notification data to newBundle.
		 */
		newBundle.putString("notiType", NotificationFactory.LINK);
		return newBundle; 
	}
	
	/**
	 * Return browser intent to open link.
	 */
	private Intent getBrowserIntent(String url){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(url));
		return browserIntent;
	}

	private void createNotification() {
		createNotification(null);
	}
	
	private void createNotification(Bitmap bitmap){
		String title = bundle.getString(KEY_TITLE);
		String message = bundle.getString(KEY_MESSAGE);
		Intent resultIntent = getBrowserIntent(bundle.getString(KEY_LINK));
		int notificationID = Raft.getRaft().getAutoIncrementNumber();
		// The notification ID is also the request code, so each notification keeps its own
		// PendingIntent. FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationID, resultIntent, PendingIntent.FLAG_ONE_SHOT );

		
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(mContext)
		        .setSmallIcon(R.drawable.app_icon)
		        .setContentTitle(title)
		        .setAutoCancel(true)
		        .setContentIntent(pendingIntent);
		
		// The picture style replaces the message text, so a bitmap notification shows only the
		// title and image.
		if(bitmap == null){
			mBuilder.setContentText(Html.fromHtml(message));
		}else{
			mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
		}

		Notification notification = mBuilder.build();
		// Sound and vibrate are OR-ed into defaults after build, which keeps any bits already set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// notificationID allows you to update the notification later on.
		mNotificationManager.notify(notificationID, notification);
		// Drops the context once the notification is posted. A later createNotification call needs
		// showNotification to set it again.
		mContext = null;
	}
}
