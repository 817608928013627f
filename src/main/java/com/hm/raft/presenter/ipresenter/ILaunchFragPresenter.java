package com.hm.raft.presenter.ipresenter;

import android.content.Intent;

import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;

public interface ILaunchFragPresenter {
	/**
	 * This method will be called during on create of activity. You can do what ever initialization required
	 */
	void onCreateLaunchFrag();

	void onClickLetsRaft();

	void onClickViralityShare();

	void onClickPlace(Origin origin);

	void onClickHome();

	void onClickWork();

	void onClickAddress();

	void onClickAddressLabel();

	void navigateToFav(int id);

	void onStartLaunchFrag();

	void onStopLaunchFrag();

	/**
	 * removeFavourite receives both the id and the PlaceDto.
	 */
	void removeFavourite(int id, PlaceDto favourites);

	void onGetResults(int requestCode, int resultCode, Intent data);

	void checkCity();

	void onAddClickFavourite(int id);

	void setSelectedCity();

	void callUserSelectCity();

	/**
	 * Takes the city changed from and the city changed to, while ILaunchActFrag takes the city
	 * alone.
	 */
	void changeCity(String fromCity, String toCity);
}
