package com.hm.raft.presenter.ipresenter;

public interface INearByFragPresenter {

	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 */
	void onCreateNearByFrag();

	void onStartNearByFrag();

	void onStopNearByFrag();

}
