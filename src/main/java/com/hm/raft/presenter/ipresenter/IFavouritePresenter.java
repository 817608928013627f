package com.hm.raft.presenter.ipresenter;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.PredictionsDto;

/**
 * Favourite screen callbacks: map, my location, place predictions, search clearing and saving.
 */
public interface IFavouritePresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreateFavourite(Bundle bundle);

	void onClickMyLocation();

	void onClickSave(String saveType);

	void navigateToPlaceEntryPage();

	/**
	 * The map click carries a label and a description along with the position.
	 */
	void onClickMap(LatLng latLng, String label, String labelDesc);

	void onClearName();

	void onStartFavourite();

	void onStopFavourite();

	void onMapLoaded();

	void onGetPredictiveData(PredictionsDto predictionsDto);

	void onPlaceAddressSelected(int position);

	void onClearSearch();

	void onMapTouched();

}
