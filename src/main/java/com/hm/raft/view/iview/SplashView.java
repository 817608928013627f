/*
 * Splash contract: records referrer and campaign analytics, calls the geo API, sets an alarm, and
 * routes to launch or the app tour.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;

public interface SplashView extends IView {

    void navigateToLaunch(Bundle mExtras);

    void setReferrerAnalytics(String campaign);

    void setCampaignAnalytics(String campaign);

    void callGeoAPI();

    void navigateToAppTour(Bundle mExtras);

    void setAlarm();
}
