package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

public interface IPreferencePresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreatePreference(Bundle bundle);

	/**
	 * walkPref arrives as a double, not an integer progress value.
	 */
	void onProgressChanged(double walkPref);

}
