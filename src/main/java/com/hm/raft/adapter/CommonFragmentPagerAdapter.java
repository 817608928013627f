/*
 * Feeds a FragmentPagerAdapter from parallel arrays of fragments and tab titles. The entry at each
 * position in the first array is paired with the same position in the second.
 */
package com.hm.raft.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter{

    private String[] mTitleList;
    private Fragment[] mFragmentList;

    public CommonFragmentPagerAdapter(FragmentManager fm,
                                      Fragment[] fragmentList,
                                      String[] titleList) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }


    /**
     * Copies both lists into arrays. Changes made to the lists after construction do not reach the
     * pager.
     */
    public CommonFragmentPagerAdapter(FragmentManager fm,
                                      List<Fragment> fragmentList,
                                      List<String> titleList) {
        super(fm);
        mFragmentList = fragmentList.toArray(new Fragment[fragmentList.size()]) ;
        mTitleList = titleList.toArray(new String[titleList.size()]);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the titles. The fragment array must be at least as long, or
        // getItem throws for the extra positions.
        return mTitleList.length;
    }
}
