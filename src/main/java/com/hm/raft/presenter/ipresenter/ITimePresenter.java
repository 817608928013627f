package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

/**
 * This presenter will show the time
 *
 **/
public interface ITimePresenter {

	/**
	 * This method Will create time row
	 *
	 * @param bundle
	 */
	void onCreateTimeRow(Bundle bundle);

	/**
	 * TimePresenter implements this and reuses one dialog until Now is pressed.
	 */
	void showTimePicker();

}
