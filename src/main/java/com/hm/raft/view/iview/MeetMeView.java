/*
 * Gives the view its search autocomplete adapter and title, and hands a result Bundle back to the
 * implementer.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;

import com.hm.raft.adapter.PlacesAutoCompleteAdapter;

public interface MeetMeView extends IView {

    void setSearchAdapter(PlacesAutoCompleteAdapter placesAutoCompleteAdapter);

    void setResult(Bundle extras);

    void setTitle(String meetFrom);
}
