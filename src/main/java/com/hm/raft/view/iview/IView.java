/*
 * Base contract that most of these view interfaces extend: progress control, messages with an
 * optional type, and access to the hosting FragmentActivity.
 */
package com.hm.raft.view.iview;

import android.support.v4.app.FragmentActivity;

public interface IView {

    void dismissProgressbar();

    void showProgressbar();

    void showMessage(String message);

    void showMessage(String message, int type);

    FragmentActivity getActivity();

    void updateProgressbar();
}
