package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

import com.hm.raft.adapter.DeparturesAdapter;

public interface IDeparturesPresenter {

	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreateDepartures(Bundle bundle);

	void onClickNavigate();

	void callDeparturesApi();

	/**
	 * Callers get the adapter from the presenter rather than building one.
	 */
	DeparturesAdapter getDeparturesAdapter();
}
