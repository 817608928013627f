package com.hm.raft.presenter.ipresenter;

import android.content.Intent;
import android.os.Bundle;

import com.hm.raft.model.dto.requestdto.PlaceDto;

public interface IPlacesPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bndle
	 */
	void OnCreatePlaces(Bundle bndle);

	/**
	 * Receives resultCode with the place and a separate isFrom flag.
	 */
	void addRecentPlace(int resultCode, PlaceDto place, boolean isFrom);

	void onGetResults(int requestCode, int resultCode, Intent data);

	void onScrollTouched();

}
