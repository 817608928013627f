/*
 * Map-backed contract for saving a favourite place. The presenter feeds an autocomplete adapter,
 * reads the search and name texts back, pins a LatLng with setFavourite and hands the outcome back
 * through sendSavedResult.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.hm.raft.adapter.PlacesAutoCompleteAdapter;

public interface FavouriteView extends IMapView {
    String getSearch();

    void setSearch(String search);

    void setAutoSearchAdapter(PlacesAutoCompleteAdapter autoCompleteAdapter);

    void navigateToPlaceEntryPage();

    void setFavourite(LatLng latLong, boolean analytics);

    void setNameClearVisible(int visible);

    void setName(String name);

    String getName();

    void setNameEnabled(boolean enable);

    void sendSavedResult(Bundle extras);

    void setMapLoadedListener(GoogleMap.OnMapLoadedCallback loadedCallback);
}
