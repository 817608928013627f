package com.hm.raft.view.iview;

import com.hm.raft.view.widgets.PlaceRow;

/**
 * Row for one saved place, located by category and place positions, with clicks going to a
 * PlaceRow.OnPlaceClickListener.
 */
public interface IPlaceRow {

    void setCategoryPosition(int position);

    void setPlacePosition(int position);

    void setPrefixImage(boolean isCategory, int resId);

    void setPlace(String place);

    void setEditVisibility(boolean visibility);

    void setOnPlaceClickListener(PlaceRow.OnPlaceClickListener listener);
}
