/*
 * Adds time row Views and reports a changed time as a String.
 */
package com.hm.raft.view.iview;

import android.view.View;

public interface TimeRowView extends IView {

    void addTime(View timeView);

    void onTimeChanged(String time);
}
