/*
 * Saved-stops contract. The presenter sets a NearStopsAdapter, toggles the empty message and
 * inside progress, and shows errors as a title plus description. It opens departures, stop
 * departures or feedback.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;

import com.hm.raft.adapter.NearStopsAdapter;

public interface MyStopsView extends IView {

    void setMyStopListAdapter(NearStopsAdapter myStopsAdapter);

    void navigateToStopDepartures(Bundle extras);

    void navigateToDepartures(Bundle extras);

    void navigateToFeedBack();

    void showException(String title, String description);

    void hideNoMyStopsMessage();

    void showNoMyStopsMessage();

    void showInsideProgress();

    void dismissInsideProgress();

    void hideMessages();
}
