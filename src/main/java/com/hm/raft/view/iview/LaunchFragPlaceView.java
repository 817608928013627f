/*
 * Places section contract addressed by category index and place index. The presenter adds category
 * views and place rows, shows or hides a category, removes rows, and looks up a row's position
 * from its View.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hm.raft.model.dto.requestdto.PlaceDto;

public interface LaunchFragPlaceView extends IView {
    LinearLayout getCategoryPlaceParent(int catPos);

    void showCategory(int catPos);

    void addCategory(View mNewCategoryRow);

    void hideCategory(int catPos);

    void addPlace(View placeRow, int catPos, int placePos);

    void removePlace(int catPos, int pos);

    int getPlacePosition(int catPos, View showingRow);

    void onClickPlace(PlaceDto placeDto);

    void onEditPlace(PlaceDto favouritePlace);

    void navigateToFavourite(Bundle favouritePlace, int requestCode);
}
