/*
 * Stand-alone place-entry contract. It repeats IView's activity, message and progress methods but
 * has no typed showMessage or updateProgressbar.
 */
package com.hm.raft.view.iview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hm.raft.adapter.PlacesAutoCompleteAdapter;

public interface PlaceEntryView {

    void sendSavedResult(Bundle extras);

    void setSearchAdapter(PlacesAutoCompleteAdapter autoCompleteAdapter);

    void setPlaceField(String name);

    FragmentActivity getActivity();

    void showMessage(String message);

    void dismissProgressbar();

    void showProgressbar();

}
