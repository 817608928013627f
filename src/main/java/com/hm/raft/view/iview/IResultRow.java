package com.hm.raft.view.iview;

/**
 * Unlike most view contracts here, this row interface does not extend IView.
 */
public interface IResultRow {

    void setStartTime(String time);

    void setDetails(String detail);

    void setVia(String via);

    void clearLabel();

    void addLabel(int labelResourceId, String label);

    void setDuration(String duration);

    /**
     * Visibility is passed as an int, as in setDetailsVisibility and setViaVisibility.
     */
    void setWeatherImage(int visibility);

    void setDetailsVisibility(int visibility);

    void setViaVisibility(int visibility);

    void setFrequencyInfo(String frequencyInfo);

    void setWalkDistance(String walkDistance);

    void setFromLoc(String loc);
}
