/*
 * Row contract for one search result. The presenter fills the time, duration, via, details,
 * frequency and walk texts. Labels are rebuilt with clearLabel followed by addLabel calls.
 */
package com.hm.raft.view.iview;

public interface IResultRow {

    void setStartTime(String time);

    void setDetails(String detail);

    void setVia(String via);

    void clearLabel();

    void addLabel(int labelResourceId, String label);

    void setDuration(String duration);

    /**
     * The image is passed as a drawable resource id.
     */
    void setWeatherImage(int imageResource);

    /**
     * Visibility setters take an int, while the text setters take Strings.
     */
    void setDetailsVisibility(int visibility);

    void setViaVisibility(int visibility);

    void setFrequencyInfo(String frequencyInfo);

    void setWalkDistance(String walkDistance);

    void setFromLoc(String loc);
}
