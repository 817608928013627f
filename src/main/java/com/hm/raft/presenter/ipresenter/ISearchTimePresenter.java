package com.hm.raft.presenter.ipresenter;

/**
 * A single callback, inherited by ISearchMapPresenter.
 */
public interface ISearchTimePresenter {
	/**
	 * Called when the search time changed
	 *
	 * @param timeString
	 */
	void onSearchTimeChanged(String timeString);
}
