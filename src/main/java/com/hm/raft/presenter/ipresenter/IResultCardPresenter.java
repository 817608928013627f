package com.hm.raft.presenter.ipresenter;

import android.content.Intent;
import android.os.Bundle;

/**
 * Covers result listing, retry, reporting, suggestions, time changes and activity results.
 */
public interface IResultCardPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreateResultCard(Bundle bundle);

	void clearResults();

	void onClickReportIssue();

	void onClickRetry();

	void onClickSuggest();

	void onClickItem(int position);

	void onTimeChanged(String timeString);

	void onGetResults(int requestCode, int resultCode, Intent data);

	void refreshResultCard(Bundle bundle);

	void onPreferenceClicked();
}
