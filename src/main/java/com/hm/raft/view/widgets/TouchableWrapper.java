/*
 * Wraps its children in a FrameLayout and reports each touch-down inside it to the hosting
 * Context, provided that Context implements OnMapTouchListener. Otherwise the failed cast is
 * tracked, the listener stays null, and touches pass through unchanged.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.hm.raft.common.ExceptionTracker;

public class TouchableWrapper extends FrameLayout {
    private OnMapTouchListener mMapTouchListener;

    public interface OnMapTouchListener {
        void onMapTouched();
    }

    public TouchableWrapper(Context context) {
        super(context);
        try {
            mMapTouchListener = (OnMapTouchListener) context;
        } catch (ClassCastException e) {
            ExceptionTracker.track(e);
        }

    }

    private static final long SCROLL_TIME = 200L;

    private long lastTouched = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMapTouchListener == null) {
            return super.dispatchTouchEvent(ev);
        }

        // Only ACTION_DOWN fires the callback, once at the start of each gesture. Every event is
        // still passed to super, so the children keep receiving them.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMapTouchListener.onMapTouched();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
