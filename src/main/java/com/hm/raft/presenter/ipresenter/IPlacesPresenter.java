package com.hm.raft.presenter.ipresenter;

import android.content.Intent;
import android.os.Bundle;

import com.hm.raft.model.dto.requestdto.PlaceDto;

public interface IPlacesPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreatePlaces(Bundle bundle);

	/**
	 * Receives the category position with the place and a flag that the place is an edited
	 * favourite already in the store.
	 */
	void addRecentPlace(int categoryPosition, PlaceDto place, boolean fromFavouriteEdit);

	void onGetResults(int requestCode, int resultCode, Intent data);

	void onScrollTouched();

}
