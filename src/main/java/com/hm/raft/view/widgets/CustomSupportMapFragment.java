package com.hm.raft.view.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a TouchableWrapper, so a host activity implementing
 * TouchableWrapper.OnMapTouchListener hears when the map is touched.
 */
public class CustomSupportMapFragment extends SupportMapFragment {

    public CustomSupportMapFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper touchableWrapper = new TouchableWrapper(getActivity());
        touchableWrapper.addView(mapView);
        return touchableWrapper;
    }
}
