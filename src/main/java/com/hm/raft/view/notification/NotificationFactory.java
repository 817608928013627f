/*
 * Maps a push type string to a new handler instance, returning null for any type it does not know.
 */
package com.hm.raft.view.notification;

public class NotificationFactory {

	/**
	 * These values match the push's type field and are also written as notiType in the in-app
	 * bundles.
	 */
	public static final String RESULT = "result";
	public static final String SIMPLE = "simple";
	public static final String LINK = "link";
	public static final String PICTURE = "picture";
	public static final String SHARE = "share";
	public static final String LINK_TEXT = "linktxt";
	
	public static BaseNotification getNotification(String type){
		BaseNotification notification = null;
		
		// A fresh object per call matters, since LinkNotification and LinkTextNotification keep
		// per-call state in fields.
		switch (type) {
			case RESULT:
				notification = new ResultNotification();
				break;
			case SIMPLE:
				notification = new SimpleNotification();
				break;
			case LINK:
				notification = new LinkNotification();
				break;
			case PICTURE:
				notification = new PictureNotification();
				break;
			case SHARE:
				notification = new ShareNotification();
				break;
			case LINK_TEXT:
				notification = new LinkTextNotification();
				break;
		}
		
		return notification;
	}
}
