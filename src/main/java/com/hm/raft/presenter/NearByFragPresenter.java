package com.hm.raft.presenter;

import android.content.Context;

import com.hm.raft.adapter.ViewPagerAdapter;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.presenter.ipresenter.INearByFragPresenter;
import com.hm.raft.view.iview.NearByFragView;

/**
 * This is the presenter for the near-by fragment; its lifecycle hooks do nothing. mNearByFragView
 * is set only through newInstance.
 */
public class NearByFragPresenter implements INearByFragPresenter,Constants {


    /**
     * TAG for logging
     */
    private final String TAG = "LaunchFragPresenter";
    /**
     * Declaring the NearByFragView
     */
    private NearByFragView mNearByFragView;

    private ViewPagerAdapter<String> mViewPagerAdapter;

    public NearByFragPresenter() {
    }


    /**
     * This method creates a new near by fragment presenter
     *
     * @param nearByFragView, this is the NearByFragView object that is passed as an argument
     * @return INearByFragPresenter, this returns the newly created near by fragment presenter object
     */
    public static  INearByFragPresenter newInstance(NearByFragView nearByFragView) {

        NearByFragPresenter nearByFragPresenter = new NearByFragPresenter();
        nearByFragPresenter.mNearByFragView = nearByFragView;

        return  nearByFragPresenter;
    }

    /**
     * This is the overridden method called on create of the near by fragment
     */
    @Override
    public void onCreateNearByFrag() {

    }


    /**
     * This is the overridden method called on start of the near by fragment
     */
    @Override
    public void onStartNearByFrag() {

    }


    /**
     * This is the overridden method called on stop of the near by fragment
     */
    @Override
    public void onStopNearByFrag() {

    }

    /**
     * Uses the Raft singleton to get the application context
     * @return This returns the context
     */
    private Context getContext(){
       // The application context comes from the Raft singleton and lives as long as the app, not
       // tied to the fragment's lifetime.
       return Raft.getRaft().getApplicationContext();
    }

}
