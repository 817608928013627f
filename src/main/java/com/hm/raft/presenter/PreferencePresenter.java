/*
 * Runs the trip preference screen: a walking-distance slider and one clickable row per transit
 * mode. After newInstance, onCreatePreference sets the slider from the app-wide Raft settings,
 * loads the stored transit types and passes them to populateTransit. populateTransit lays out the
 * rows from either the stored list or the selected city's mode letters, and counts the rows shown
 * checked in checkedCount. Each row click comes to onClick, which flips the row's look with
 * invertChoice and keeps checkedCount current. It refuses to uncheck the last checked mode, saves
 * the change through updatePreferenceStatus and logs a tracking event.
 */
package com.hm.raft.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.library.Log;
import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.PreferenceModel;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;
import com.hm.raft.presenter.ipresenter.IPreferencePresenter;
import com.hm.raft.view.iview.PreferenceView;

import java.util.HashMap;
import java.util.List;

public class PreferencePresenter implements IPreferencePresenter, View.OnClickListener {

	private static final int COUNT_TAG_KEY = 0;
	private static final int RESOURCE_TAG_KEY = 1;
	/**
	 * Set only by newInstance; every other method reaches the activity and UI through it.
	 */
	private PreferenceView mTripPreferenceView;
	private PreferenceModel mPreferenceModel;
	private List<TransitTypeDto> transitTypes;
	/**
	 * Number of mode rows shown checked; raised while rows are built and moved by one on each
	 * accepted click.
	 */
	private int checkedCount = 0;
    private Raft raft;
	/**
	 * Sets the view and a new PreferenceModel on the instance, which onCreatePreference needs
	 * before it runs.
	 */
	public static IPreferencePresenter newInstance(PreferenceView tripPreferenceView) {

		PreferencePresenter preferencePresenter = new PreferencePresenter();
		preferencePresenter.mTripPreferenceView = tripPreferenceView;
		preferencePresenter.mPreferenceModel = new PreferenceModel();

		return preferencePresenter;
	}

	@Override
	public void onCreatePreference(Bundle savedInstanceState) {
		com.hm.library.Log.i("onCreatePreference","include");

		mTripPreferenceView.setDistanceProgress(Raft.getRaft().getMaxWalkingDistance());
		raft = Raft.getRaft();
		// A null list leaves the screen with no mode rows; only the slider is set up.
		transitTypes = mPreferenceModel.getTransitTypes(mTripPreferenceView.getActivity());
		if (transitTypes != null) {
			populateTransit(transitTypes);

		}
	}

	@Override
	public void onProgressChanged(double progress) {
		Raft.getRaft().setMaxWalkingDistance((float)progress);
	}



	/**
	 * Turns one letter of the city's modes string into the row name, for example 'A' gives "AC
	 * BUS"; any other letter gives null.
	 */
	public String getModeName(Character ch)
	{
		String mModeName =null;
		switch(ch) {

			case 'B':
				mModeName = "BUS";
				break;
			case 'M':
				mModeName = "METRO";
				break;
			case 'A':
				mModeName = "AC BUS";
				break;
			case 'T':
				mModeName = "TRAIN";
				break;

		}
		return mModeName;
	}
	/**
	 * Chooses one of three outcomes from the city's mode count: rows in stored-list order, rows in
	 * city-letter order, or a hidden preference section.
	 */
	private void populateTransit(final List<TransitTypeDto> transitTypes) {

		LayoutInflater inflater = LayoutInflater.from(mTripPreferenceView.getActivity());
		// Rows whose type has no case below keep the icon chosen for the row before, or this one
		// for the first row.
		int transitRes=R.drawable.bus_filter_on;

		// Lists without METRO get it added and the updated preferences are synced
		if (transitTypes.size() == 3) {
			// The added METRO entry starts checked, so it is shown checked and counted in
			// checkedCount.
			TransitTypeDto metro =	new TransitTypeDto("METRO", TransitTypeDto.Type.METRO, true);
			transitTypes.add(metro);

			APIRequestDTO<Object> addPreference = RequestPopulateHandler.getHandler().getAddPreferenceApiRequest(transitTypes);
			// The outcome goes unreported because both callbacks are empty; the row is built from
			// the local list either way.
			TaskManager.getTaskManager().enqueueTask(new ITaskListener() {
		        @Override
		        public SyncType getSyncType(int requestCode) {
		            return SyncType.OFFLINE;
		        }

		        @Override
		        public void onCompletedTask(int requestCode, Object object) {

		        }

		        @Override
		        public void onFailureTask(int requestCode, final CustomException e) {
		           
		        }

		        @Override
		        public void onProgressUpdate(int progress) {
		        }
		    }, addPreference);
		}


		Raft raft = Raft.getRaft();
		DatabaseHelper mDatabaseHelper = DatabaseHelper.getDatabaseHelper();
		String mSelectedCity = raft.getUserSelectedLocation();
		// Looks up the city row whose name is the user's selected location; its mode count and
		// mode letters drive the layout below.
		CityListDTO cityListDTOTemp = mDatabaseHelper.select(getContext(), "citylist", "name= ?", new String[]{mSelectedCity}, CityListDTO.class, new HashMap<>());
		int mModesCount=cityListDTOTemp.getModescount();
		int size = transitTypes.size();


		// When the city has as many modes as the stored list, each row follows the list order and
		// takes its icon from the DTO's type.
		if(mModesCount == size) {

			for (int i = 0; i < size; i++) {

				View convertView = inflater.inflate(R.layout.inflater_pref_row, null);
				// With weight 1.0, each row takes an equal share of the parent's spare space.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
				convertView.setLayoutParams(lp);
				TransitTypeDto transitTypeDto = transitTypes.get(i);
				TextView tvTransit = (TextView) convertView.findViewById(R.id.transit_row_tv_type);
				tvTransit.setText(transitTypeDto.getName());
				tvTransit.setTextColor(transitTypeDto.isChecked() ? 0xFF359FC7 : 0xFFd2d2d2);
				ImageView ivTransit = (ImageView) convertView.findViewById(R.id.transit_row_iv);
				switch (transitTypeDto.getType()) {

					case BUS:
						transitRes = transitTypeDto.isChecked() ? R.drawable.bus_filter_on : R.drawable.bus_filter_off;
						break;

					case RAIL:
						transitRes = transitTypeDto.isChecked() ? R.drawable.train_filter_on : R.drawable.train_filter_off;
						break;


					case METRO:
						transitRes = transitTypeDto.isChecked() ? R.drawable.metro_filter_on : R.drawable.metro_filter_off;
				}
				ivTransit.setImageResource(transitRes);
				ImageView chkTransit = (ImageView) convertView.findViewById(R.id.transit_row_chk);
				chkTransit.setImageResource(transitTypeDto.isChecked() ? R.drawable.check_filter : R.color.white_transp);
				// Holds the checked state as 1 or 0 under the check_filter key; onClick reads it
				// to decide which way to flip.
				chkTransit.setTag(R.drawable.check_filter, transitTypeDto.isChecked() ? 1 : 0);
				// Stores the row index on both the check image and the row; onClick parses the
				// row's copy.
				chkTransit.setTag(R.id.transit_row_chk, i);
				// Leaves the check image without a listener, so a tap on it goes to the row's
				// listener.
				chkTransit.setOnClickListener(null);
				convertView.setTag(R.id.transit_row_chk, i);
				convertView.setOnClickListener(this);
				mTripPreferenceView.addTransit(convertView);

				// Puts dividers only between rows, not after the last one.
				if (i != size - 1) {
					mTripPreferenceView.addDivider();
				}

				if (transitTypeDto.isChecked()) {
					checkedCount++;
				}

			}
		}
		else if(mModesCount != -1 && mModesCount != 1) {
			for (int i = 0; i < mModesCount; i++) {

				View convertView = inflater.inflate(R.layout.inflater_pref_row, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
				convertView.setLayoutParams(lp);
				// The row's mode letter picks the stored entry of that name, whatever the list's
				// order; a mode the list lacks shows unchecked.
				TransitTypeDto transitTypeDto = new TransitTypeDto(getModeName(cityListDTOTemp.getModes().charAt(i)), TransitTypeDto.Type.BUS, false);
				// If more than one stored entry has the name, the last one wins.
				for (TransitTypeDto storedType : transitTypes) {
					if (storedType.getName().equals(transitTypeDto.getName())) {
						transitTypeDto = storedType;
					}
				}
				TextView tvTransit = (TextView) convertView.findViewById(R.id.transit_row_tv_type);
				ImageView ivTransit = (ImageView) convertView.findViewById(R.id.transit_row_iv);
				String mModes= cityListDTOTemp.getModes();

				// The label comes from the letter rather than the DTO, and 'A' shares the bus
				// icons.
				switch(mModes.charAt(i))
				{
					case 'M':
						transitRes = transitTypeDto.isChecked() ? R.drawable.metro_filter_on : R.drawable.metro_filter_off;
						tvTransit.setText("METRO");
						break;
					case 'T':
						transitRes = transitTypeDto.isChecked() ? R.drawable.train_filter_on : R.drawable.train_filter_off;
						tvTransit.setText("TRAIN");
						break;
					case 'B':
						transitRes = transitTypeDto.isChecked() ? R.drawable.bus_filter_on : R.drawable.bus_filter_off;
						tvTransit.setText("BUS");
						break;
					case 'A':
						transitRes = transitTypeDto.isChecked() ? R.drawable.bus_filter_on : R.drawable.bus_filter_off;
						tvTransit.setText("AC BUS");
						break;

				}

				tvTransit.setTextColor(transitTypeDto.isChecked() ? 0xFF359FC7 : 0xFFd2d2d2);
				ivTransit.setImageResource(transitRes);
				ImageView chkTransit = (ImageView) convertView.findViewById(R.id.transit_row_chk);
				chkTransit.setImageResource(transitTypeDto.isChecked() ? R.drawable.check_filter : R.color.white_transp);
				chkTransit.setTag(R.drawable.check_filter, transitTypeDto.isChecked() ? 1 : 0);
				chkTransit.setTag(R.id.transit_row_chk, i);
				chkTransit.setOnClickListener(null);
				convertView.setTag(R.id.transit_row_chk, i);
				convertView.setOnClickListener(this);
				mTripPreferenceView.addTransit(convertView);

				if (i != size - 1) {
					mTripPreferenceView.addDivider();
				}

				if (transitTypeDto.isChecked()) {
					checkedCount++;
				}

			}
		}

		else {
			// A mode count of -1 or 1 hides the whole preference section.
			mTripPreferenceView.hidePreferenceView();
		}


	}

	/**
	 * The application context used here for the city-list query.
	 */
	private Context getContext() {
		return Raft.getRaft().getApplicationContext();
	}

	/**
	 * Handles a tap on a mode row and keeps at least one mode checked.
	 */
	@Override
	public void onClick(View view) {

		boolean checked = false;
		String selectedMode="";
		int pos = Integer.parseInt(view.getTag(R.id.transit_row_chk).toString());
		switch (view.getId()) {
			case R.id.transit_row_rl:

				ImageView checkBox = (ImageView) view.findViewById(R.id.transit_row_chk);
				TextView textView =  (TextView) view.findViewById(R.id.transit_row_tv_type);
				selectedMode = textView.getText().toString();
				Log.d("PreferencePresenter","selectedMode "+ selectedMode);
				// The new state is the opposite of the stored tag: a row tagged 1 becomes
				// unchecked.
				checked = (Integer.parseInt(checkBox.getTag(R.drawable.check_filter).toString()) != 1);
				invertChoice(view, checked);

				break;
		}

		if (checked) {
			checkedCount++;
		} else {
			// Unchecking the last checked mode is reverted
			if (!isAtLeastTwoChecked()) {
				// Example: checkedCount is 1 and the user taps that row; invertChoice has greyed
				// it, the check fails and shows a message, and the row is restored without saving
				// or tracking.
				checked = true;
				invertChoice(view, checked);
				return;
			}
			checkedCount--;
		}

		// Saves only after the count check has passed, so a refused uncheck is never stored.
		updatePreferenceStatus(selectedMode,pos, checked);
		// Sends the Coimbatore-specific tracking event when that is the selected location,
		// otherwise the general one.
		if (Raft.getRaft().getUserSelectedLocation() != null && Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {
			SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_result_card_filter);
		} else {
			SearchCategory.getInstance().trackResultCard(R.string.a_result_card_filter);
		}
	}
	/**
	 * Matches entries by the row's label text, not by pos, then sets each match's flag, saves it
	 * through the model and notifies the view; a label with no matching name changes only the
	 * row's look.
	 */
	private void updatePreferenceStatus(String selectedMode,int pos, boolean checked) {
		for(int i=0;i<transitTypes.size();i++)
		{
			if(transitTypes.get(i).getName().equals(selectedMode))
		    {
				TransitTypeDto transitTypeDto = transitTypes.get(i);
				transitTypeDto.setChecked(checked);
				mPreferenceModel.updateTransit(mTripPreferenceView.getActivity(), transitTypeDto);
				mTripPreferenceView.onPreferenceClicked();
			}
		}


	}

	/**
	 * Shows the message as a side effect when it returns false, so callers need not show it
	 * themselves.
	 */
	private boolean isAtLeastTwoChecked() {
		boolean b = (checkedCount > 1);
		if (!b) {
			mTripPreferenceView.showMessage("At least one mode must be checked");
		}
		return (checkedCount > 1);
	}

	/**
	 * Redraws the check image, checked tag, text colour and mode icon for the given state; the
	 * icon is chosen from the label text.
	 */
	private void invertChoice(View view, boolean checked) {
		ImageView checkBox = (ImageView) view.findViewById(R.id.transit_row_chk);
		TextView modeText = (TextView) view.findViewById(R.id.transit_row_tv_type);
		ImageView modeImg = (ImageView) view.findViewById(R.id.transit_row_iv);
		checkBox.setImageResource(checked ? R.drawable.check_filter : R.color.white_transp);
		checkBox.setTag(R.drawable.check_filter, checked ? 1 : 0);
		modeText.setTextColor(checked ? 0xFF359FC7 : 0xFFd2d2d2);
		String mode;
		mode = modeText.getText().toString();

		switch (mode) {
			case "BUS":
				modeImg.setImageResource(checked ? R.drawable.bus_filter_on : R.drawable.bus_filter_off);

				break;
			case "TRAIN":
				modeImg.setImageResource(checked ? R.drawable.train_filter_on : R.drawable.train_filter_off);
				break;
			// AC BUS uses the same icons as BUS.
			case "AC BUS":
				modeImg.setImageResource(checked ? R.drawable.bus_filter_on : R.drawable.bus_filter_off);
				break;
			case "METRO":
				modeImg.setImageResource(checked ? R.drawable.metro_filter_on : R.drawable.metro_filter_off);
				break;
		}


	}

}
