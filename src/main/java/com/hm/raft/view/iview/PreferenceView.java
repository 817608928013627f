/*
 * Preference screen contract: rows and dividers are added as Views, and distance progress arrives
 * as a float.
 */
package com.hm.raft.view.iview;

import android.view.View;

public interface PreferenceView extends IView {

    void addTransit(View transitRow);

    void addDivider();

    void hidePreferenceView();

    void onPreferenceClicked();

    void setDistanceProgress(float progress);
}
