/*
 * Builds a tappable time row, adds it to the row view, and on tap shows a 24-hour time picker that
 * reports the chosen start time back to the view. onCreateTimeRow must run before any picker
 * callback fires, because those callbacks write to the text view it looks up. The dialog is built
 * once, seeded with the clock time at that moment, and reused until the Now button discards it.
 * The cancelledPicker flag, shared by all dialog callbacks, lets a time be applied at most once
 * per showing.
 */
package com.hm.raft.presenter;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hm.library.Log;
import com.hm.raft.R;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.presenter.ipresenter.ITimePresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.TimeRowView;

import java.util.Calendar;

public class TimePresenter implements ITimePresenter {

	private TimeRowView	mTimeRowView;

	private TimePickerDialog	mTimePicker;

	private TextView	mStartingWhenTv;
	/**
	 * Reset to false on each show; the first applied time, Cancel, Now or dismissal sets it, so
	 * any later onTimeSet in the same showing is ignored.
	 */
	private boolean cancelledPicker = false;
	/**
	 * Last chosen time as formatted by CodeSnippet.getOrdinaryTime, or an empty string after Now;
	 * this is what onTimeChanged receives.
	 */
	private String mTime = "";

	public static ITimePresenter newInstance(TimeRowView timeRowView) {
		TimePresenter timePresenter = new TimePresenter();
		timePresenter.mTimeRowView = timeRowView;
		return timePresenter;
	}


	/* (non-Javadoc)
	 * @see com.hm.raft.presenter.ipresenter.ITimePresenter#onCreateTimeRow(android.os.Bundle)
	 */
	@Override
	public void onCreateTimeRow(Bundle bundle) {
		View timeView = LayoutInflater.from(mTimeRowView.getActivity()).inflate(R.layout.inflater_time_row, null);
		RelativeLayout timeLayout = (RelativeLayout) timeView.findViewById(R.id.result_time_row);
		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTimePicker();
				SearchCategory.getInstance().trackClicks(R.string.a_clock_click);
			}
		});
		mStartingWhenTv = (TextView) timeView.findViewById(R.id.result_time_start_tv);
		mTimeRowView.addTime(timeView);
	}

	/* (non-Javadoc)
	 * @see com.hm.raft.presenter.ipresenter.ITimePresenter#showTimePicker()
	 */
	@Override
	public void showTimePicker() {
		cancelledPicker = false;
		// Reusing the dialog keeps the last selection; the current time is read only when the
		// dialog is built.
		if (null == mTimePicker) {
			Calendar mCurrentTime = Calendar.getInstance();
			int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mCurrentTime.get(Calendar.MINUTE);
			mTimePicker = new TimePickerDialog(mTimeRowView.getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
					Log.e("TP", "onTimeSet " + mTime);
					if (!cancelledPicker) {
						Log.e("TP", "onTimeSet cancelledPicker" + cancelledPicker);
						cancelledPicker = true;
						Time time = new Time();
						// Only hour and minute are used here, so seconds and the date fields are
						// zeroed.
						time.set(0, selectedMinute, selectedHour, 0, 0, 0);
						mTime = CodeSnippet.getOrdinaryTime(time);
						int hour = time.hour;
						int minute = time.minute;
						// Pads each part to two digits: hour 9 and minute 5 give "09:05", so the
						// label reads "Starting at 09:05".
						String hourString = hour < 10 ? "0" + hour : hour + "";
						String minuteString = minute < 10 ? "0" + minute : minute + "";
						String time24Hour = hourString + ":" + minuteString;
						mStartingWhenTv.setText("Starting" + " at" + " " + time24Hour);
						Log.e("TP", "onTimeChanged " + mTime);
						mTimeRowView.onTimeChanged(mTime);
						SearchCategory.getInstance().trackClicks(R.string.a_clock_done);
					}
				}
			}, hour, minute, true);
			mTimePicker.setTitle("Select Start Time");
			mTimePicker.setButton(TimePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelledPicker = true;
				}
			});
			mTimePicker.setButton(TimePickerDialog.BUTTON_NEUTRAL, "Now", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelledPicker = true;
					mTime = "";
					// Dropping the dialog makes the next tap build a new one seeded with the
					// then-current time.
					mTimePicker = null;
					mStartingWhenTv.setText("Starting Now");
					mTimeRowView.onTimeChanged(mTime);
					Log.e("TP", "Now " + mTime);
					SearchCategory.getInstance().trackClicks(R.string.a_clock_now);
				}
			});
			mTimePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					cancelledPicker = true;
				}
			});
		}
		// Back presses and outside touches cannot close the dialog, so it closes only through its
		// buttons.
		mTimePicker.setCancelable(false);
		mTimePicker.setCanceledOnTouchOutside(false);
		mTimePicker.show();
	}

}
