/*
 * Contract for a search screen with from and to endpoints. It covers endpoint selection and
 * clearing, map events, place editing, swapping, refreshing, and saving and restoring the
 * endpoints through Bundles. It also handles predictive place data and activity results.
 */
package com.hm.raft.presenter.ipresenter;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.PredictionsDto;
import com.hm.raft.model.dto.requestdto.PlaceDto;

/**
 * By extending ISearchTimePresenter, implementers must also handle onSearchTimeChanged(String).
 */
public interface ISearchMapPresenter extends ISearchTimePresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 * 
	 * @param bundle
	 */
	void onCreateSearchMap(String address, Bundle bundle);

	void onClickFrom();

	void onClickTo();

	void onMapToggleChanged(boolean checked);

	void onClickSearch();

	void onGetResults(int requestCode, int resultCode, Intent data);

	void onScrollTouched();

	void onFromItemSelected(int id);

	void onToItemSelected(int id);

	void onMapLoaded();

	void onStartSearchMap();

	void onStopSearchMap();

	void onClearFrom();

	void onClearTo();

	void onClickMap(LatLng position);

	void onClickPlace(PlaceDto place);

	void onGetPlaceDto(PlaceDto place);

	void onClickRefresh();

	void onMapTouched();

	void onPreferenceClicked();

	void onClickTime();

	void onClickSwap();

	void onMapLoadedFailed();

	void onSetFrom(String address);

	void onClickMyLocation();

	void onGetOrigin(Bundle bundle);

	void getLocationOption(boolean value);

	void onGetPredictiveData(PredictionsDto predictionsDto);

	void clearSelectedPlace();

	void setSavedOriginDestination(Bundle bundle);

	void onEditPlace(PlaceDto place);

	/**
	 * Lets callers check whether the endpoints are set before searching.
	 */
	boolean isOriginsFilled();

	/**
	 * Returns the current endpoints packed in a Bundle, matching what setSavedOriginDestination
	 * accepts.
	 */
	Bundle getCurrentOriginDestination();

	void navigateToPlaceEntryPage(String type);
}
