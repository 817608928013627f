/*
 * Places list contract keyed by category and position within it, matching LaunchFragPlaceView's
 * methods plus showing or hiding a recent card.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hm.raft.model.dto.requestdto.PlaceDto;

public interface PlaceView extends IView {

    void showRecentCard();

    void addPlace(View v, int category, int placePos);

    void onClickPlace(PlaceDto placeDto);

    void onEditPlace(PlaceDto placeDto);

    void removePlace(int category, int placePos);

    void addCategory(View categoryView);

    void hideCategory(int category);

    void showCategory(int category);

    void navigateToFavourite(Bundle favouritePlace, int requestCode);

    /**
     * Looks up a row's position from its View within a category; the int fits removePlace's
     * placePos.
     */
    int getPlacePosition(int category, View row);

    LinearLayout getCategoryPlaceParent(int category);

    void hideRecentCard();
}
