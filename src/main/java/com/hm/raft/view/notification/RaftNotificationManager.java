/*
 * Single shared entry point that filters incoming push bundles by type and minimum version, then
 * either shows them now or stores them for the in-app path.
 */
package com.hm.raft.view.notification;

import android.content.Context;
import android.os.Bundle;

import com.hm.raft.common.Raft;

public class RaftNotificationManager {

	private final static String KEY_TYPE = "type";
	private final static String KEY_IN_APP_NOTIFICATION = "isInAppNotification";
	private final static String KEY_MIN_VERSION = "minversion";
	
	private static RaftNotificationManager mNotificationManager = new RaftNotificationManager();
	
	public static RaftNotificationManager getNotificationManager() {
		return mNotificationManager;
	}
	
	/**
	 * Method handle all type of notification 
	 * like simple, results, link, picture etc.
	 */
	public void handleNotification(final Context context, final Bundle bundle){ 
		
		if(bundle != null && bundle.containsKey(KEY_TYPE) && bundle.containsKey(KEY_MIN_VERSION)){
			
			// A non-numeric minversion makes parseInt throw. Example: minversion "3" passes on
			// version code 5 and is dropped on version code 2.
			int minVersion = Integer.parseInt(bundle.getString(KEY_MIN_VERSION));
			if(minVersion <= Raft.getRaft().getAppCurrentVersionCode()){
			
				BaseNotification notification = NotificationFactory.getNotification(bundle.getString(KEY_TYPE));
				if(notification != null){
					// parseBoolean is true only for "true", ignoring case; any other value shows a
					// system notification instead of storing in-app data.
					if(bundle.containsKey(KEY_IN_APP_NOTIFICATION) && Boolean.parseBoolean(bundle.getString(KEY_IN_APP_NOTIFICATION))){
						Raft raft = Raft.getRaft();
						raft.setInAppNotification(true);
						Bundle notiBundle = notification.getInAppData(bundle);
						raft.setInAppNotificationData(notiBundle);
					}else{
						notification.showNotification(context, bundle);
					}				
				}
			}
		}
	}
}
