/*
 * Results list contract: a CommonAdapter of SearchList fills it, alerts show separately, and
 * expand and feedback screens open with a Bundle.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;

import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.model.dto.responsedto.SearchList;

public interface ResultCardView extends IView {

    void setListAdapter(CommonAdapter<SearchList> listAdapter);

    void showAlertMessage(String message);

    void navigateToExpand(Bundle extra);

    void navigateToFeedback(Bundle extra);

    void showInsideProgress();

    void dismissInsideProgress();
}
