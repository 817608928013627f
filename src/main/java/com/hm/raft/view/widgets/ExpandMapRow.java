/*
 * A RelativeLayout row that fills its child text views by id. Each setter looks up its view again
 * on every call, so the layout used for this class has to contain all five ids. setDuration also
 * places a drawable resource above the duration text.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.view.iview.IExpandMapRow;

public class ExpandMapRow extends RelativeLayout implements IExpandMapRow {

	public ExpandMapRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandMapRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandMapRow(Context context) {
		super(context);
	}

	@Override
	public void setTime(String time) {
		TextView textView = (TextView) findViewById(R.id.expand_map_row_start_time);
		textView.setText(time);
	}

	@Override
	public void setTravelType(String type) {
		TextView textView = (TextView) findViewById(R.id.expand_map_row_walk);
		textView.setText(type);
	}

	@Override
	public void setPlace(String place) {
		TextView textView = (TextView) findViewById(R.id.expand_map_row_place);
		textView.setText(place);
	}

	@Override
	public void setDistance(String distance) {
		TextView textView = (TextView) findViewById(R.id.expand_map_row_distance_km);
		textView.setText(distance);
	}

	@Override
	public void setDuration(String duration, int vehicleImage) {
		TextView tvDuration = (TextView) findViewById(R.id.expand_map_row_duration);
		tvDuration.setText(duration);
		// The vehicle image goes in the top slot. A 0 in any slot means no drawable there, so
		// passing 0 as vehicleImage clears it.
		tvDuration.setCompoundDrawablesWithIntrinsicBounds(0, vehicleImage, 0,
				0);
	}

}
