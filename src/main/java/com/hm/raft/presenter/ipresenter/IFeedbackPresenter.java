package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

public interface IFeedbackPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreateFeedback(Bundle bundle);

	/**
	 * Receives the entered feedback and the selected city as plain strings.
	 */
	void onClickSubmit(String feedback, String city);
}
