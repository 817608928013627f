package com.hm.raft.view.notification;

import android.content.Context;
import android.os.Bundle;

/**
 * Each push type either posts a system notification or returns data for in-app display.
 */
public abstract class BaseNotification {

	public abstract void showNotification(Context context, Bundle bundle);

	/**
	 * This method provide bundle data which is use to open activity when your
	 * in app enable.
	 */
	public abstract Bundle getInAppData(Bundle bundle);

}
