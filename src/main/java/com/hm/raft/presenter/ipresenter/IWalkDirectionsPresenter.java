package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

/**
 * Presenter of the walk directions screen.
 */
public interface IWalkDirectionsPresenter {

	/**
	 * Called from the activity's onCreate with its intent extras.
	 */
	void onCreateWalkDirections(Bundle bundle);

}
