package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

import com.hm.raft.model.dto.requestdto.PlaceDto;

public interface IPlaceEntryPagePresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreatePlaceEntry(Bundle bundle);

	/**
	 * Selection arrives as an index, while onClickPlace receives the PlaceDto itself.
	 */
	void onItemSelected(int index);

	void onClickMyLocation();

	void onClickPlace(PlaceDto place);

	void onStartPlaceEntry();

	void onStopPlaceEntry();

}
