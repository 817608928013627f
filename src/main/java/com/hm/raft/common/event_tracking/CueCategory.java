/*
 * Groups app-wide cue events (share, feedback, city change, update prompt, notification, menu)
 * under one category whose string resource id is fixed when the shared instance is built. Each
 * track method pairs its own action resource id with the caller's label id and hands both to the
 * inherited sendEvent.
 */
package com.hm.raft.common.event_tracking;

import com.hm.raft.R;

public class CueCategory extends BaseCategory {

    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static CueCategory mCueCategory = new CueCategory(R.string.a_cue_category);

    public CueCategory(int categoryId) {
        super(categoryId);
    }

    public static CueCategory getInstance() {
        return mCueCategory;
    }

    public void trackShare(int labelId) {
        sendEvent(R.string.a_share, labelId);
    }

    public void trackShareVia(int labelId) {
        sendEvent(R.string.a_share_via, labelId);
    }

    public void trackShareViaExp(int labelId) {
        sendEvent(R.string.a_share_via_exp, labelId);
    }

    public void trackFeedBack(int labelId) {
        sendEvent(R.string.a_feedback, labelId);
    }

    public void trackCityChange(int labelId) {
        sendEvent(R.string.a_citychange, labelId);
    }

    public void trackUpdate(int labelId) {
        sendEvent(R.string.a_update_prompt, labelId);
    }

    public void trackNotification(int labelId) {
        sendEvent(R.string.a_notification, labelId);
    }

    public void trackMenu(int labelId) {
        sendEvent(R.string.a_cue_menu, labelId);
    }

}
