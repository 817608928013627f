/*
 * A route row that shows a time, a duration, a start name and info, plus a description that can be
 * hidden, one recommended-bus panel, and a RowLayout of bus-number chips. onFinishInflate binds
 * the three container views, so the row must be inflated from XML with those ids before any method
 * that uses them is called. Chips added by addBusNumber send their clicks to onClick, which
 * reports the chip's tag to the OnBusNumberClickListener. clearBusDetails removes every chip.
 */
package com.hm.raft.view.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.view.iview.IExpandRow;

public class ExpandRow extends LinearLayout implements IExpandRow, View.OnClickListener {

	private RelativeLayout rlDescLayout;
	private RowLayout llBusNumberLayout;
	private LinearLayout llBusDetail;
	/**
	 * Only stored for callers; nothing in this class reads it.
	 */
	private int position;
	private ImageView imgArrow;

	private OnBusNumberClickListener busNumberClickListener;
	
	public ExpandRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandRow(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		rlDescLayout = (RelativeLayout) findViewById(R.id.expand_row_ll_description);
		llBusNumberLayout = (RowLayout) findViewById(R.id.expand_row_ll_bus_numbers);
		llBusDetail = (LinearLayout) findViewById(R.id.expand_row_layout_bus_number);
		// Starts hidden until showRecommendBus.
		llBusDetail.setVisibility(View.GONE);
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setOnBusNumberClickListener(OnBusNumberClickListener listener) {
		this.busNumberClickListener = listener;
	}

	@Override
	public void setTime(String time) {
		TextView tvTime = (TextView) findViewById(R.id.expand_row_tv_start_time);
		tvTime.setText(time);
	}

	@Override
	public void setDuration(String duration, int vehicleImage) {
		TextView tvDuration = (TextView) findViewById(R.id.expand_row_tv_duration);
		tvDuration.setText(duration);
		tvDuration.setCompoundDrawablesWithIntrinsicBounds(0, vehicleImage, 0,
				0);
	}

	@Override
	public void setStartName(String startName) {
		TextView tvStartName = (TextView) findViewById(R.id.expand_row_tv_start_name);
		tvStartName.setText(startName);
	}

	@Override
	public void setInfo(String info) {
		TextView tvInfo = (TextView) findViewById(R.id.expand_row_tv_info);
		tvInfo.setText(info);
	}

	@Override
	public void setVehicleImage(int vehicleImage) {
	}

	@Override
	public void showDescription() {
		rlDescLayout.setVisibility(VISIBLE);
	}

	@Override
	public void hideDescription() {
		// INVISIBLE keeps the description's space in the layout, so the row height does not change
		// when it is hidden.
		rlDescLayout.setVisibility(INVISIBLE);
	}

	@Override
	public void showRecommendBus(String busNumber, String towards,
			String place, boolean isEnabled) {
		TextView tvNumber = (TextView) llBusDetail
				.findViewById(R.id.bus_detail_tv_number);
		tvNumber.setText(busNumber);

		TextView tvTowards = (TextView) llBusDetail
				.findViewById(R.id.bus_detail_tv_towards);
		// TextUtils.isEmpty treats both null and "" as empty, so towards may be null here.
		if (TextUtils.isEmpty(towards)) {
			tvTowards.setVisibility(View.GONE);
		} else {
			tvTowards.setVisibility(View.VISIBLE);
			tvTowards.setText(towards);
		}

		TextView tvPlace = (TextView) llBusDetail
				.findViewById(R.id.bus_detail_tv_place);
		tvPlace.setText(place);
		llBusDetail.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTrainTowards(String towards) {
		TextView tvTrainTowards = (TextView) findViewById(R.id.expand_row_tv_train_towards);
		tvTrainTowards.setText(towards);
		// Unlike showRecommendBus, this needs a non-null towards. An empty string hides the view.
		if(towards.isEmpty()) {
			tvTrainTowards.setVisibility(View.GONE);
		} else {
			tvTrainTowards.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideRecommendBus() {
		llBusDetail.setVisibility(View.GONE);
	}

	@Override
	public void addBusDetails(LayoutInflater mInflater, String busNumber,
			String towards) {
		// The row is inflated without a parent, so the layout_ attributes on its root are not
		// applied when it is added.
		RelativeLayout llBusDetails = (RelativeLayout) mInflater.inflate(R.layout.inflater_bus_number_row, null);

		TextView tvNumber = (TextView) llBusDetails
				.findViewById(R.id.expand_row_tv_number);
		tvNumber.setText(busNumber);

		// These chips have no click listener, unlike the ones added by addBusNumber.
		llBusNumberLayout.addView(llBusDetails);
	}

	@Override
	public void clearBusDetails() {
		llBusNumberLayout.removeAllViews();
	}

	@Override
	public void addBusNumber(LayoutInflater mInflater, String number,
			String towards, int vehicleImage, String frequency, String departureTime, boolean isEnabled, String tag) {

		RelativeLayout rlBusNumberRow = (RelativeLayout) mInflater.inflate(R.layout.inflater_bus_number_row, null);

		TextView tvNumber = (TextView) rlBusNumberRow.findViewById(R.id.expand_row_tv_number);
		tvNumber.setText(number);

		TextView tvTowards = (TextView) rlBusNumberRow.findViewById(R.id.expand_row_tv_from);
		tvTowards.setText(towards);
		tvNumber.setCompoundDrawablesWithIntrinsicBounds(vehicleImage, 0, 0, 0);

		TextView tvFrequency = (TextView) rlBusNumberRow.findViewById(R.id.expand_row_tv_frequency);
		// Bus rows show "Every " + frequency, e.g. "Every 10 min". Other vehicles show departureTime as given.
		if(vehicleImage == R.drawable.bus_card_sliced) {
			tvFrequency.setVisibility(View.VISIBLE);
			tvFrequency.setText("Every "+frequency);
		} else {
			tvFrequency.setVisibility(View.VISIBLE);
			tvFrequency.setText(departureTime);
		}
		// onClick reports the opposite of this enabled flag as isClicked.
		tvNumber.setEnabled(isEnabled);
		
		// onClick reports this tag as the service by calling toString on it, so the tag must not
		// be null.
		tvNumber.setTag(tag);

		tvNumber.setOnClickListener(this);
		
		llBusNumberLayout.addView(rlBusNumberRow);
	}
	
	/**
	 * service is the clicked chip's tag string, and isClicked is the opposite of the chip's
	 * enabled state.
	 */
	public static interface OnBusNumberClickListener {
		
		public void onBusNumberClick(String service, boolean isClicked);
		
	}

	@Override
	public void onClick(View v) {
		if(busNumberClickListener != null)
			busNumberClickListener.onBusNumberClick(v.getTag().toString(), !v.isEnabled());
	}
}
