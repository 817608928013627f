/*
 * Launch screen contract. The presenter adds places and favourites, sets the address, city and
 * alert texts, and routes to the favourite, search or out-of-city screens. It also shows the city
 * and location dialogs.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;
import android.view.View;

import com.hm.raft.model.dto.common.PlaceDisp;
import com.hm.raft.model.dto.requestdto.PlaceDto;

import java.util.List;

public interface LaunchFragView extends IView {
    void addPlaces(List<PlaceDto> placeDtoList);

    void addFavPlaces(PlaceDto placeDto);

    /**
     * Pairs with showInsideProgress, separate from IView's dismissProgressbar.
     */
    void dismissInsideProgress();

    void navigateToFavourite(Bundle extras, int requestCode);

    void navigateToOutOfCity();

    void navigateToSearch(Bundle searchWidget);

    void onPlaceClick(int category, View recentPlaces, List<PlaceDisp> recentPlacesDtoList);

    void setAddress(String address, String subAddress);

    void setAlertMessage(String alertMessage);

    void setCity(String currentCity);

    void setOutOfCityAlert();

    void showInsideProgress();

    /**
     * The last argument is of this same LaunchFragView type, although it is named presenter.
     */
    void showSelectCityDialog(boolean cancelFlag, boolean showSelectCity, LaunchFragView presenter);

    void showUserLocationAlertDialog(boolean cancelFlag, boolean showAlert, LaunchFragView presenter);

    void updatePlaces();

    void hideProgressMessage();

    void showProgressMessage();
}
