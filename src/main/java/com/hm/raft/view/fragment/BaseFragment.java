/*
 * Gives fragments progress and message calls that forward to the hosting activity cast to IView.
 * It also offers a findViewById that searches the root view captured once the activity is created.
 */
package com.hm.raft.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hm.raft.view.iview.IView;

/**
 * Base class for fragments whose hosting activity implements IView.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view is captured here, so findViewById returns null when called before
        // onActivityCreated.
        mRootView = getView();
    }

    public void showProgressbar() {
        getActivityView().showProgressbar();
    }

    public void showMessage(String message) {
        getActivityView().showMessage(message);
    }

    public void showMessage(String message, int duration) {
        getActivityView().showMessage(message, duration);
    }

    public void dismissProgressbar() {
        getActivityView().dismissProgressbar();
    }


    /**
     * Empty hook that subclasses may override; callers get no effect by default.
     */
    public void updateProgressbar() {

    }

    /**
     * Returns the hosting activity as IView.
     */
    private IView getActivityView() {
        // The cast throws ClassCastException if the host activity does not implement IView, which
        // every forwarding method above relies on.
        return (IView) getActivity();
    }

    public View findViewById(int id) {
        return (mRootView != null) ? mRootView.findViewById(id) : null;
    }

}
