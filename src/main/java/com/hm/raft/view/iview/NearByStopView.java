/*
 * Nearby-stops contract: a NearStopsAdapter fills the list, errors show as title and description,
 * a refresh button toggles, and the presenter can open departures or feedback.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;

import com.hm.raft.adapter.NearStopsAdapter;

public interface NearByStopView extends IView {

    void setNearStopList(NearStopsAdapter nearByStopsAdapter);

    void showException(String title, String description);

    void navigateToFeedBack();

    void showInsideProgress();

    void dismissInsideProgress();

    void navigateToDepartures(Bundle extras);

    void showRefreshButton();

    void hideRefreshButton();
}
