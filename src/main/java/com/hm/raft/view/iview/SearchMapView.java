/*
 * Route search contract with paired from and to fields, each with its own autocomplete adapter,
 * hint, text, focus and enabled state. The presenter can swap them, add recent places, show a map
 * fragment, and open results or place entry.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;

import com.hm.raft.adapter.PlacesAutoCompleteAdapter;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.view.fragment.SearchMapFragment;

public interface SearchMapView extends IView {
    void setSearchFromAdapter(PlacesAutoCompleteAdapter autoCompleteAdapterFrom);

    void setSearchFrom(String from);

    void setFromHint(String hint);

    void setSearchToAdapter(PlacesAutoCompleteAdapter autoCompleteAdapterTo);

    void setToHint(String hint);

    void setSearchTo(String to);

    void setFromFocusable();

    void setToFocusable();

    void setTitle(String travelFrom);

    void setMapToggle(boolean checked);

    void showRefresh();

    void hideRefresh();

    void showPlacesView(boolean selected);

    /**
     * The isFrom flag picks which of the two fields the recent place is added for.
     */
    void addRecentPlace(int type, PlaceDto recentPlace, boolean isFrom);

    void setFromEnabled(boolean enabled);

    void setToEnabled(boolean enabled);

    void showMapView(SearchMapFragment searchMapFragment);

    void navigateToPlaceEntryPage(Bundle enteredKey);

    void swapFromAndTo();

    void showResultCard(Bundle extras);



}
