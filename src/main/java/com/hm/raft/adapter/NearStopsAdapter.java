/*
 * Shows nearby stops as list rows, each with a name, stop difference, walk distance, mode icon,
 * one child row per departure, and a checkbox that saves or unsaves the stop. A checkbox click
 * records the row position and starts an add or delete request through MyStopModel, keeping the
 * returned task id. Replies arrive through onSuccessfulData or onFailureData, since the adapter is
 * handed to the model as its OnDataAccessListener. On success the saved flag at the recorded
 * position is updated and the hosting context is asked to refresh both saved and nearby stops; on
 * failure the rows are only redrawn.
 */
package com.hm.raft.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.model.MyStopModel;
import com.hm.raft.model.dto.common.Departure;
import com.hm.raft.model.dto.common.NearStopsResult;
import com.hm.raft.model.dto.common.StopDetails;
import com.hm.raft.model.dto.requestdto.MyStopDto;
import com.hm.raft.model.listener.OnDataAccessListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.ILaunchNearByListener;

import java.util.Calendar;
import java.util.List;

public class NearStopsAdapter extends ArrayAdapter<NearStopsResult> implements OnDataAccessListener {
	/**
	 * Static, so every instance shares it; holds the position of the most recently clicked
	 * checkbox, and onSuccessfulData applies the reply to this position.
	 */
	private static int mPosition;


	private String TAG = this.getClass().getSimpleName();

	List<NearStopsResult> nearStopsResults;
	private MyStopModel mMyStopModel;
	private ILaunchNearByListener nearByListener;
	Context context;

	/**
	 * Task id returned by the latest addMyStop call, compared with the taskId of each reply to
	 * tell add results from delete results.
	 */
	private int addMyStopTask;

	/**
	 * Task id returned by the latest deleteMyStop call, matched against reply task ids like
	 * addMyStopTask.
	 */
	private int removeMyStopTask;

	public NearStopsAdapter(Context context, List<NearStopsResult> nearStopsResults) {
		super(context, R.layout.inflater_stop_row, nearStopsResults);
		this.context = context;
		this.nearStopsResults = nearStopsResults;
		mMyStopModel = new MyStopModel(this);
		// The cast throws ClassCastException unless the context implements ILaunchNearByListener,
		// so the adapter must be built with such a context.
		nearByListener = (ILaunchNearByListener) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final NearStopsResult mNearStopsResults = nearStopsResults.get(position);

		final List<Departure> mDepartures = mNearStopsResults.getDepartures();

		// Always inflate a fresh row so departure rows are not added twice to a recycled view
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.inflater_stop_row, parent, false);

		CheckBox mAddToMyList = (CheckBox) convertView.findViewById(R.id.stop_row_specs_ibtn_toggle);

		// The box mirrors the saved flag, so after a reply updates that flag and the list is
		// redrawn, the box shows the stored state.
		mAddToMyList.setChecked(mNearStopsResults.getStop_details().isSaved());

		mAddToMyList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "CheckBox setOnClickListener");
				CheckBox favCheckBox = (CheckBox) v;
				boolean isFav = favCheckBox.isChecked();

				// The position comes from the final getView parameter and is kept until the model
				// replies.
				mPosition = position;

				if (isFav) {

					Log.d(TAG, "CheckBox isFav");

					// The request carries the current time in milliseconds and the stop id; the
					// returned id lets onSuccessfulData recognise this reply.
					addMyStopTask = mMyStopModel.addMyStop(new MyStopDto(Calendar.getInstance().getTimeInMillis(), mNearStopsResults.getStop_details().getId()));

				} else {
					Log.d(TAG, "CheckBox isFav Null");

					// Unchecking only needs the stop id, and the returned id is kept to match the
					// reply.
					removeMyStopTask = mMyStopModel.deleteMyStop(mNearStopsResults.getStop_details().getId());
				}
			}
		});

		ImageView mModeIcon = (ImageView) convertView.findViewById(R.id.stop_row_mode_image);
		TextView stopName = (TextView) convertView.findViewById(R.id.stop_row_stop_showname);
		TextView stopDiff = (TextView) convertView.findViewById(R.id.stop_row_stop_stop_diff);
		TextView stopWalkDistance = (TextView) convertView.findViewById(R.id.stop_row_walk_distance);
		TextView stopMessage = (TextView) convertView.findViewById(R.id.stop_row_departures_message);

		String rawName = mNearStopsResults.getStop_details().getName();
		String stopNameStr;
		// Names of 25 characters or more keep their first 25 characters and gain "...", so a
		// 40-character name shows as 28 characters; shorter names are shown unchanged.
		if (rawName.length() >= 25) {
			stopNameStr = rawName.substring(0, 25) + "...";
		} else stopNameStr = rawName;

		stopName.setText(stopNameStr);
		stopDiff.setText("(" + mNearStopsResults.getStop_details().getStop_diff() + ")");
		// Without a walk distance the view is hidden, not left blank.
		if (mNearStopsResults.getStop_details().getWalkDistance() != null) {
			stopWalkDistance.setText(mNearStopsResults.getStop_details().getWalkDistance() + " away");
		} else stopWalkDistance.setVisibility(View.GONE);

		// The departures list must not be null; each departure adds one child row to the details
		// layout, and the no-departures message shows only when the list is empty.
		int numDepartures = mDepartures.size();
		if (numDepartures > 0) {
			stopMessage.setVisibility(View.GONE);
			LinearLayout mDeparturesDetails = (LinearLayout) convertView.findViewById(R.id.stop_row_departures_details);
			for (Departure d : mDepartures) {
				mDeparturesDetails.addView(getDeparture(d));
			}

		} else {
			stopMessage.setVisibility(View.VISIBLE);
		}
		// The mode is trimmed before matching; codes other than B, T and M leave the layout's
		// default image.
		switch (mNearStopsResults.getStop_details().getMode().trim()) {
			case "B":
				mModeIcon.setImageResource(R.drawable.bus_expanded);
				break;
			case "T":
				mModeIcon.setImageResource(R.drawable.train_expanded);
				break;
			case "M":
				mModeIcon.setImageResource(R.drawable.metro_expanded);
				break;
		}


		return convertView;
	}

	/**
	 * Builds one departure child row showing route id, destination and next departure time, with
	 * the frequency hidden and a mode icon beside the route number.
	 */
	private View getDeparture(Departure departure) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.inflater_stop_row_departure_row, null);

		TextView mNumber, mTowards, mTime, mFrequency;

		mNumber = (TextView) convertView.findViewById(R.id.expand_row_tv_number);
		mTowards = (TextView) convertView.findViewById(R.id.expand_row_tv_to);
		mTime = (TextView) convertView.findViewById(R.id.expand_row_tv_time);
		mFrequency = (TextView) convertView.findViewById(R.id.expand_row_tv_frequency);

		mNumber.setText(departure.getRouteId());
		mTowards.setText(departure.getTowards());
		mTime.setText(departure.getNext_departure());

		mFrequency.setVisibility(View.GONE);

		// Bus is set first as the default, so an unmatched mode still shows the bus icon; "A" also
		// maps to bus.
		mNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus_card_sliced, 0, 0, 0);

		switch (departure.getMode().trim()) {
			case "B":
				mNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus_card_sliced, 0, 0, 0);
				break;
			case "A":
				mNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus_card_sliced, 0, 0, 0);
				break;
			case "T":
				mNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.train_card_sliced, 0, 0, 0);
				break;
			case "M":
				mNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.metro_card_sliced, 0, 0, 0);
				break;
		}


		return convertView;
	}

	/**
	 * The saved flag in the list keeps its previous value, and the rows are drawn again so the
	 * checkbox shows it.
	 */
	@Override
	public void onFailureData(int taskId, CustomException customException) {
		notifyDataSetChanged();
	}

	@Override
	public void onSuccessfulData(int taskId, Object data) {

		// The StopDetails object is changed in place, so the set calls write back the same
		// objects; only the row at mPosition changes.
		if (addMyStopTask == taskId) {
			Log.i(TAG, "CheckBox addMyStopTask");

			NearStopsResult mNearStopsResults = nearStopsResults.get(mPosition);
			StopDetails tempStopDetails = mNearStopsResults.getStop_details();
			tempStopDetails.setIsSaved(true);
			mNearStopsResults.setStop_details(tempStopDetails);
			nearStopsResults.set(mPosition, mNearStopsResults);
		}
		if (removeMyStopTask == taskId) {
			Log.i(TAG, "CheckBox removeMyStopTask");
			NearStopsResult mNearStopsResults = nearStopsResults.get(mPosition);
			StopDetails tempStopDetails = mNearStopsResults.getStop_details();
			tempStopDetails.setIsSaved(false);
			mNearStopsResults.setStop_details(tempStopDetails);
			nearStopsResults.set(mPosition, mNearStopsResults);
		}
		// Runs after either branch, and also when the task id matches neither, so every successful
		// reply refreshes both lists.
		nearByListener.refreshMyStop();
		nearByListener.refreshNearByStop();

	}

}
