package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

public interface IMyStopsPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreateMyStops(Bundle bundle);

	void onClickItem(int position);

	void onClickReportCard();

	void onStartMyStops();

	void onStopMyStops();
	
	/**
	 * Adds a resume hook that INearByStopsPresenter does not declare.
	 */
	void onResumeMyStops();
}
