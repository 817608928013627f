/*
 * Records launch-time events under the launch category through one eagerly built shared instance,
 * each method forwarding a fixed action resource id and the caller's label to the inherited
 * sendEvent. Tour, message and click events pass label resource ids, while connection, install and
 * open events pass raw strings and so use the String overload of sendEvent.
 */
package com.hm.raft.common.event_tracking;

import com.hm.raft.R;

public class LaunchCategory extends BaseCategory {

    private static LaunchCategory mLaunchCategory = new LaunchCategory(R.string.a_launch_category);

    public LaunchCategory(int categoryId) {
        super(categoryId);
    }

    public static LaunchCategory getInstance() {
        return mLaunchCategory;
    }

    public void trackTour(int labelId) {
        sendEvent(R.string.a_tour, labelId);
    }

    public void trackMessage(int labelId) {
        sendEvent(R.string.a_launch_message, labelId);
    }

    public void trackClicks(int labelId) {
        sendEvent(R.string.a_launch_clicks, labelId);
    }

    public void trackConnection(String connection) {
        sendEvent(R.string.a_launch_connection, connection);
    }

    public void trackOnInstall(String labelId) {
        sendEvent(R.string.a_launch_oninstall, labelId);
    }

    public void trackOnOpen(String labelId) {
        sendEvent(R.string.a_launch_onopen, labelId);
    }
}
