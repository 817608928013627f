package com.hm.raft.presenter.ipresenter;

public interface INearByStopsPresenter {

	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 */
	void onCreateNearByStops();

	void onClickItem(int position);

	void onClickReportCard();

	void onStartNearByStops();

	void onStopNearByStops();

	void getCurrentLocation();

	/**
	 * Clearing data and calling the API are public, so callers outside the presenter can trigger
	 * them.
	 */
	void clearTakenData();

	void callNearByStopsApi();
}
