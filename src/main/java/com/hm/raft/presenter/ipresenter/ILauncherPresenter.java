package com.hm.raft.presenter.ipresenter;

import android.content.Context;
import android.os.Bundle;

public interface ILauncherPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreateLauncher(Bundle bundle);

	void onStartLauncher(Bundle bundle);
	void onResumeLauncher(Bundle bundle);
	void onStopLauncher();
	void checkMessage();
	void showSelectCityDialogList();
	void navigateToPlayStorePresenter();
	/**
	 * Declared as Context, so callers get only Context methods without a cast.
	 */
	Context getActivity();
}
