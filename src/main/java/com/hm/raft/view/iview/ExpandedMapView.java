/*
 * Adds route drawing and paging to the shared map contract. A presenter adds polylines and
 * supplies a ViewPagerAdapter and page-change listener. It then drives the pages with showPage and
 * the prev and next enable flags.
 */
package com.hm.raft.view.iview;

import android.support.v4.view.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.hm.raft.adapter.ViewPagerAdapter;

public interface ExpandedMapView extends IMapView {

    /**
     * Returns the Polyline the map created, giving the caller a handle to it.
     */
    Polyline addPolyline(PolylineOptions polylineOptions);

    void showPage(int position);

    void setPagerAdapter(ViewPagerAdapter pagerAdapter);

    void setMapLoadListener(GoogleMap.OnMapLoadedCallback callback);

    void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener);

    void setPrevEnabled(boolean enable);

    void setNextEnabled(boolean enable);

    void setToggleSelection(boolean isChecked);
}
