/*
 * Wraps Toast so callers give only a context and a message; getToast builds a fresh wrapper on
 * each call, so nothing is held between toasts.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a plain toast message; show(String) uses the short duration.
 */
public class CustomToast {

    private Context mContext;

    private CustomToast(Context context) {
        mContext = context;
    }

    public static CustomToast getToast(Context context) {
        return new CustomToast(context);
    }

    public void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public void show(String message, int duration) {
        Toast.makeText(mContext, message, duration).show();
    }
}
