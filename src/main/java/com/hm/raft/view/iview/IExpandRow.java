package com.hm.raft.view.iview;

import android.view.LayoutInflater;

import com.hm.raft.view.widgets.ExpandRow;

/**
 * Row contract for the expanded trip list. A row also stores its own position.
 */
public interface IExpandRow {

    void hideRecommondBus();

    void setPosition(int position);

    void showRecommendBus(final String busNo, final String duration, final String timing, final boolean isPlayed);

    void setInfo(String info);

    void setDuration(String duration, int status);

    void setTime(String time);

    /**
     * Counterpart of setPosition.
     */
    int getPosition();

    void setTrainTowards(String trainTowards);

    /**
     * The caller supplies the LayoutInflater, so the row inflates each bus number view with it.
     */
    void addBusNumber(LayoutInflater inflater, String busType,
                      String busDescription, int iconResId, String duration,
                      String fare, boolean isBus, final String number);

    /**
     * Also takes the caller's inflater, like addBusNumber.
     */
    void addBusDetails(LayoutInflater inflater, String busDetails,
                       String busDetailsDescription);

    void setStartName(String name);

    void clearBusDetails();

    void hideDescription();

    void showDescription();

    void setVehicleImage(int drawable);

    /**
     * The listener type is nested in ExpandRow, so implementations depend on that widget class.
     */
    void setOnBusNumberClickListener(ExpandRow.OnBusNumberClickListener callback);

}
