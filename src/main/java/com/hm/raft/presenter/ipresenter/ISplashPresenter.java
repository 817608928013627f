package com.hm.raft.presenter.ipresenter;

import android.net.Uri;

/**
 * The create hook takes a Uri instead of a Bundle.
 */
public interface ISplashPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param url
	 */
	void onCreateSplash(Uri url);
}
