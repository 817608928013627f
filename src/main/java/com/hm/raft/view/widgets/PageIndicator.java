/*
 * Contract for a page indicator bound to a ViewPager; as a page-change listener it receives the
 * pager's scroll and selection callbacks.
 */
package com.hm.raft.view.widgets;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void notifyDataSetChanged();
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
