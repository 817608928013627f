package com.hm.raft.view.activity;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds the listener through which map hosts hear whether a map could be loaded.
 */
public class BaseMapActivity {

    public interface OnGoogleMapListener {
        void onGetNotNullMap(GoogleMap googleMap);

        void onGoogleMapFailure();
    }
}
