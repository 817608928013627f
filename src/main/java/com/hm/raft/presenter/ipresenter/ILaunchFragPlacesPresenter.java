package com.hm.raft.presenter.ipresenter;

import android.content.Intent;
import android.os.Bundle;

public interface ILaunchFragPlacesPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreatePlaces(Bundle bundle);

	/**
	 * Activity results arrive as requestCode, resultCode and the Intent.
	 */
	void onGetResults(int requestCode, int resultCode, Intent data);

	void onScrollTouched();

}
