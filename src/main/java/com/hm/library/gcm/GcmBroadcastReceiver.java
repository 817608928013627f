package com.hm.library.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hm.raft.view.notification.RaftNotificationManager;

/**
 * Receives the push messages sent to the id that GCM registers, and hands each message's extras
 * to RaftNotificationManager, which shows it or keeps it for the next launch.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		RaftNotificationManager.getNotificationManager().handleNotification(context, intent.getExtras());
	}
}
