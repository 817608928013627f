package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

/**
 * Implemented by ViralitySharePresenter, which is obtained through newInstance.
 */
public interface IViralitySharePresenter {

	/**
	 * This method will be called during on create of activity.
	 * You can do what ever initialization required
	 * @param bundle
	 */
	void onCreateViralityShare(Bundle bundle);

}
