package com.hm.raft.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.hm.library.Log;
import com.hm.raft.view.fragment.MyStops;
import com.hm.raft.view.fragment.NearByFragment;
import com.hm.raft.view.fragment.NearByStops;

/* NearByTabPagerAdapter
 * Holds the tabs of the Near By screen.
 * Tab1 loads Near By Stops and Tab2 loads MyStops
 */
public class NearByTabPagerAdapter extends FragmentStatePagerAdapter implements NearByFragment.StopsListener {

    int mNumOfTabs;
    private String TAG="NearByTabPagerAdapter";
    NearByStops nearByStops;
    MyStops myStops;

    /**
     * Both fragments are created once and reused. The listeners point at these same instances, so
     * reload calls reach the fragments the pager shows.
     */
    public NearByTabPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.nearByStops = new NearByStops();
        this.myStops = new MyStops();
        nearByStopsListener = nearByStops;
        myStopsListener = myStops;
    }


    int NEARSTOPS = 0;
    MyStopsListener myStopsListener;
    NearByStopsListener nearByStopsListener;


    @Override
    public Fragment getItem(int position) {
        //first tab shows the near by stops, every other tab shows my stops
        return position == NEARSTOPS ? nearByStops:myStops;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    public  interface MyStopsListener{
        void refreshList();
    }
    public  interface NearByStopsListener{
        public void refreshList();
    }

    @Override
    public void reloadNearByStops() {
        // The constructor always sets both listeners, so this branch only logs if the field is
        // later cleared.
        if (nearByStopsListener != null) {
            nearByStopsListener.refreshList();
        }else {
            Log.e(TAG,"reloadNearByStops failed");
        }
    }

    @Override
    public void reloadMyStops() {
        if (myStopsListener != null) {
            myStopsListener.refreshList();
        }else {
            Log.e(TAG,"reloadMyStops failed");
        }
    }
}
