/*
 * Row view for a journey result whose text setters each look up a child TextView by id and set the
 * given string. Lookups happen on every call, so the row must already contain its inflated
 * children, or findViewById returns null and setText throws.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.view.iview.IResultRow;

public class ResultRow extends RelativeLayout implements IResultRow, View.OnClickListener{
    public ResultRow(Context context) {
        super(context);
    }

    public ResultRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ===========================================================
    // Fields
    // ===========================================================
    private LinearLayout llLabels;

    // ===========================================================
    // Inherited Methods
    // ===========================================================

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setVia(String via) {
    }

    public void setViaVisibility(int visibility) {
    }

    public void setWeatherImage(int imageResource) {
    }

    public void setStartTime(String time) {
    }

    /**
     * Duration text is shown as given, with no formatting applied here.
     */
    public void setDuration(String duration) {
        TextView tvDuration = (TextView) findViewById(R.id.result_row_tv_duration);
        tvDuration.setText(duration);

    }

    /**
     * Whatever string is passed is shown as the walk-distance text.
     */
    public void setWalkDistance(String walkDistance) {
        TextView tvWalkDistance = (TextView) findViewById(R.id.result_row_tv_walk_distance);
        tvWalkDistance.setText(walkDistance);
    }

    /**
     * The text is set verbatim; the view's visibility is not changed here.
     */
    public void setFrequencyInfo(String frequencyInfo) {
        TextView tvFrequencyInfo = (TextView) findViewById(R.id.result_row_tv_frequency_info);
        tvFrequencyInfo.setText(frequencyInfo);
    }

    /**
     * Sets the origin label under result_row_tv_from exactly as given.
     */
    public void setFromLoc(String fromLoc) {
        TextView tvFromLoc = (TextView) findViewById(R.id.result_row_tv_from);
        tvFromLoc.setText(fromLoc);
    }

    public void clearLabel() {
    }

    public void addLabel(int imageResource, String label) {
    }

    public void setDetails(String details) {
    }

    public void setDetailsVisibility(int visibility) {
    }

}
