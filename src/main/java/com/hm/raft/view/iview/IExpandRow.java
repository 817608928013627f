/*
 * Row contract for one leg of a route. A presenter sets time, duration, start name and vehicle
 * image. It adds bus entries and bus details with the LayoutInflater it passes in.
 */
package com.hm.raft.view.iview;

import android.view.LayoutInflater;

import com.hm.raft.view.widgets.ExpandRow;

public interface IExpandRow {

    void hideRecommendBus();

    void setPosition(int position);

    void showRecommendBus(final String busNumber, final String towards, final String place, final boolean isEnabled);

    void setInfo(String info);

    void setDuration(String duration, int vehicleImage);

    void setTime(String time);

    int getPosition();

    void setTrainTowards(String trainTowards);

    /**
     * Each call adds one bus entry, built with the caller's inflater and carrying its own tag and
     * enabled flag.
     */
    void addBusNumber(LayoutInflater inflater, String number,
                      String towards, int vehicleImage, String frequency,
                      String departureTime, boolean isEnabled, final String tag);

    /**
     * Adds one detail block as a text plus its description; clearBusDetails is the matching reset.
     */
    void addBusDetails(LayoutInflater inflater, String busDetails,
                       String busDetailsDescription);

    void setStartName(String name);

    void clearBusDetails();

    void hideDescription();

    void showDescription();

    void setVehicleImage(int drawable);

    /**
     * The listener type is nested in the ExpandRow widget class, which ties this contract to that
     * widget.
     */
    void setOnBusNumberClickListener(ExpandRow.OnBusNumberClickListener callback);

}
