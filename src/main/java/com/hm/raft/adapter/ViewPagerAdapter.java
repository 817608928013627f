/*
 * Serves ViewPager pages built by an OnGetViewPagerListener, each from the list item at its
 * position. The page count is fixed once at construction. instantiateItem returns the page view
 * itself as the page key, which is why isViewFromObject compares identity and destroyItem casts
 * that key back to a View to remove it.
 */
package com.hm.raft.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter<T> extends PagerAdapter {

    private OnGetViewPagerListener listener;
    private int count;
    private List<T> expandDataList;

    /**
     * Without a list the count is 0, so the pager never asks for pages and getItemAtPosition is
     * not reached.
     */
    public ViewPagerAdapter(Context context, OnGetViewPagerListener listener) {
        this.listener = listener;
        init();
    }

    public ViewPagerAdapter(Context context, OnGetViewPagerListener listener, List<T> expandDataList) {
        this.listener = listener;
        this.expandDataList = expandDataList;
        init();
    }

    private void init()
    {
        // The count is fixed here, so later changes to the list do not change the number of pages.
        // Without a list there are no pages.
        count = expandDataList != null ? expandDataList.size() : 0;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so identity is the match.
        return view == o;
    }

    @Override
    public View instantiateItem(View container, int position) {
        // The view is not added to the container here, so the listener has to add it; destroyItem
        // later removes it.
        return listener.getViewPager(container, position, getItemAtPosition(position));
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public T getItemAtPosition(int position)
    {
        // Throws if the adapter was built without a list or the position is beyond the list's
        // current size.
        return expandDataList.get(position);
    }

    public interface OnGetViewPagerListener<T> {
        View getViewPager(View container, int position, T t);
    }
}
