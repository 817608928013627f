/*
 * Records search and result-screen events under the search category through one eagerly built
 * shared instance. Every method maps to a fixed action resource id and passes the caller's label
 * id to the inherited sendEvent.
 */
package com.hm.raft.common.event_tracking;

import com.hm.raft.R;

public class SearchCategory extends BaseCategory {

    private static SearchCategory mSearchCategory = new SearchCategory(R.string.a_search_category);

    public SearchCategory(int categoryId) {
        super(categoryId);
    }

    public static SearchCategory getInstance() {
        return mSearchCategory;
    }

    public void trackEasySearch(int labelId) {
        sendEvent(R.string.a_easy_search, labelId);
    }

    public void trackNormalSearch(int labelId) {
        sendEvent(R.string.a_normal_search, labelId);
    }

    /**
     * Uses a_clicks, an action id separate from LaunchCategory.trackClicks, and a different
     * category, so search clicks and launch clicks stay apart even with equal labels.
     */
    public void trackClicks(int labelId) {
        sendEvent(R.string.a_clicks, labelId);
    }

    public void trackActions(int labelId) {
        sendEvent(R.string.a_actions, labelId);
    }

    public void trackResultCard(int labelId) {
        sendEvent(R.string.a_result_card, labelId);
    }

    /**
     * Reports under the same a_result_card action as the one-argument form and adds a numeric
     * value through the three-argument sendEvent overload.
     */
    public void trackResultCard(int labelId, long value) {
        sendEvent(R.string.a_result_card, labelId, value);
    }

    public void trackResultCardCoimbatore(int labelId) {
        sendEvent(R.string.a_result_card_coimbatore, labelId);
    }

    /**
     * Like the two-argument trackResultCard, this overload adds a long value to the same
     * a_result_card_coimbatore action.
     */
    public void trackResultCardCoimbatore(int labelId, long value) {
        sendEvent(R.string.a_result_card_coimbatore, labelId, value);
    }

    public void trackMapToggle(int labelId) {
        sendEvent(R.string.a_map_toggle, labelId);
    }

    public void trackExpandedMap(int labelId) {
        sendEvent(R.string.a_expanded_map, labelId);
    }

    public void trackExpandedText(int labelId) {
        sendEvent(R.string.a_expanded_text, labelId);
    }

    public void trackToast(int labelId) {
        sendEvent(R.string.a_toast, labelId);
    }
}
