/*
 * Contract for the detail screen of one result. The presenter fills the header, footer, ExpandData
 * list adapter and summary strings, then moves on to the map, feedback or share.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.model.dto.responsedto.ExpandData;

public interface ExpandedView extends IView {

    void navigateToExpandedMap(Bundle extras);

    void setListAdapter(CommonAdapter<ExpandData> adapter);

    void setDuration(String duration);

    void setStartTime(String startTime);

    void setExpandHeader(LinearLayout headerlayout);

    void navigateToFeedback(Bundle extras);

    void setExpandFooter(LinearLayout footerlayout);

    void setSubTitle(String subtitle);

    void setWalkDistance(String walkDistance);

    /**
     * Takes the finished share text rather than a Bundle, unlike the other navigate methods.
     */
    void navigateToShare(String message);

    void setToggleSelection(boolean isChecked);
}
