/*
 * Contract for a two-point search screen. It covers from and to fields, map loading, map touches
 * and clicks at a LatLng, and the time, location, clear and back actions. It also takes start and
 * stop callbacks and activity results. Its create method takes an address string along with the
 * Bundle.
 */
package com.hm.raft.presenter.ipresenter;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

public interface IMeetMePresenter {

	void onClickFrom();

	void onClickTo();

	void onMapToggleChanged(boolean checked);

	void onClickLetsRaft();

	void onCreateSearchMap(String address, Bundle bundle);

	void onGetResults(int requestCode, int resultCode, Intent data);

	void onScrollTouched();

	void onSearchItemSelected(int id);

	void onMapLoaded();

	void onStartSearchMap();

	void onStopSearchMap();

	void onClickMap(LatLng position);

	void onMapTouched();

	void onClickTime();

	void onClickMyLocation();

	void onClickClear();

	void onClickBack();

}
