/*
 * Hosts a two-tab pager of nearby stops and saved stops. It builds the pager adapter on the child
 * fragment manager in onCreateView, links the tab strip to the pager, and then creates the
 * presenter. The presenter is told when the fragment is created, started and stopped. Refresh
 * requests from the presenter reach the tab pages through the adapter, which this fragment holds
 * as a StopsListener.
 */
package com.hm.raft.view.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hm.raft.R;
import com.hm.raft.adapter.NearByTabPagerAdapter;
import com.hm.raft.presenter.NearByFragPresenter;
import com.hm.raft.presenter.ipresenter.INearByFragPresenter;
import com.hm.raft.presenter.ipresenter.INearByListener;
import com.hm.raft.view.iview.NearByFragView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

/**
 * Acts as the view for NearByFragPresenter and as the INearByListener through which list refreshes
 * are pushed into the tab pages.
 */
public class NearByFragment extends BaseFragment implements NearByFragView, View.OnClickListener, INearByListener {

    private String TAG = "NearByFragment";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    INearByFragPresenter nearByFragPresenter;
    /**
     * Number of pages given to the pager adapter; the tab labelling below assumes tabs 0 and 1
     * exist.
     */
    private static int NUM_OF_TABS = 2;
    private FragmentActivity myContext;
    FragmentManager fragmentManager;
    NearByTabPagerAdapter nearByTabPagerAdapter;
    /**
     * Set to the pager adapter in onCreateView, so it stays null and refreshes only log until the
     * view has been created.
     */
    StopsListener stopsListener;

    public NearByFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.nearby_fragment, container, false);
        // The child manager makes the page fragments children of this fragment, so they are
        // created and destroyed with it rather than with the activity.
        fragmentManager = getChildFragmentManager();
        nearByTabPagerAdapter = new NearByTabPagerAdapter(fragmentManager, NUM_OF_TABS);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager.setAdapter(nearByTabPagerAdapter);
        viewPager.setCurrentItem(0);
        // Tabs are rebuilt from the adapter here, so the text and icon must be set after this call
        // or they would be overwritten.
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null for a missing index, and the catch then drops the remaining labels
        // instead of failing view creation.
        try {
            tabLayout.getTabAt(0).setText("NearyBy Stops");
            tabLayout.getTabAt(1).setIcon(R.drawable.star_filled_title_on);
            tabLayout.getTabAt(1).setText("My Stops");
        } catch (Exception e) {
        }
        // The presenter is created here rather than in onCreate, so the onStart and onStop calls
        // below depend on onCreateView having run first, which the fragment lifecycle ensures.
        nearByFragPresenter = NearByFragPresenter.newInstance(this);
        nearByFragPresenter.onCreateNearByFrag();
        // The assignment compiles only because the adapter implements StopsListener, so refresh
        // calls go straight to the adapter.
        stopsListener = nearByTabPagerAdapter;
        return rootView;
    }

    @Override
    public void refreshNearByList() {
        if (stopsListener != null) {
            stopsListener.reloadNearByStops();
        } else {
            Log.e(TAG, "refreshNearByList failed");
        }
    }

    @Override
    public void refreshMyStopList() {
        if (stopsListener != null) {
            stopsListener.reloadMyStops();
        } else {
            Log.e(TAG, "refreshNearByList failed");
        }
    }

    /**
     * Implemented by the pager adapter to forward reload requests to the page fragments it holds.
     */
    public interface StopsListener {
        void reloadNearByStops();

        void reloadMyStops();
    }

    @Override
    public void onStart() {
        super.onStart();
        nearByFragPresenter.onStartNearByFrag();
    }

    @Override
    public void onStop() {
        super.onStop();
        nearByFragPresenter.onStopNearByFrag();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("NearByFragment", "onAttach Called");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showMessage(String message) {
        CustomToast.getToast(getActivity()).show(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showMessage(String message, int duration) {

    }

    @Override
    public void showProgressbar() {
        CustomProgressbar.getProgressbar(getActivity()).show();
    }

    @Override
    public void dismissProgressbar() {
        CustomProgressbar.getProgressbar(getActivity()).dismiss();
    }

    @Override
    public void updateProgressbar() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Its background step does no work, so onPostExecute simply repeats the pager and tab setup on
     * the main thread, without the star icon on the second tab.
     */
    private class setAdapterTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            viewPager.setAdapter(nearByTabPagerAdapter);
            viewPager.setCurrentItem(0);
            tabLayout.setupWithViewPager(viewPager);
            try {
                tabLayout.getTabAt(0).setText("NearyBy Stops");
                tabLayout.getTabAt(1).setText("My Stops");
            } catch (Exception e) {
            }
        }
    }
}
