package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

public interface IFeedbackPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bndle
	 */
	void onCreateFeedback(Bundle bndle);

	/**
	 * Receives the entered name and mail as plain strings.
	 */
	void onClickSubmit(String name, String mail);
}
