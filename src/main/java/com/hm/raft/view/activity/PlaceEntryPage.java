/*
 * Lets the user pick a place either by typing into an autocomplete box in the toolbar or through
 * PlacesFragment, then reports the choice to the caller. IPlaceEntryPagePresenter holds the logic.
 * It receives the launch extras, lifecycle start and stop, autocomplete selections by position,
 * my-location clicks and fragment place clicks. It answers through PlaceEntryView by supplying the
 * adapter, setting the box text, showing progress or messages, or calling sendSavedResult.
 * sendSavedResult stores RESULT_OK with the presenter's bundle, then closes the screen through the
 * same back path as the toolbar up button.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.hm.raft.R;
import com.hm.raft.adapter.PlacesAutoCompleteAdapter;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.presenter.PlaceEntryPagePresenter;
import com.hm.raft.presenter.ipresenter.IPlaceEntryPagePresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.fragment.BaseFragment;
import com.hm.raft.view.fragment.PlacesFragment;
import com.hm.raft.view.iview.IView;
import com.hm.raft.view.iview.PlaceEntryView;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;

public class PlaceEntryPage extends AppCompatActivity implements PlaceEntryView, IView, View.OnClickListener, PlacesFragment.OnPlacesListener {

	/**
	 * The primary Toolbar of the application.
	 */
	private Toolbar mToolbar;
	private AutoCompleteTextView tvSearchBox;
	private PlacesFragment mPlacesFragment;
	private static final String PLACES_TAG = "placesTag";

	private IPlaceEntryPagePresenter placeEntryPagePresenter;

	private BaseFragment topLevelFragment;
	private BaseFragment secondLevelFragment;

	public static final String PLACES_DTO = "placesDto";

	public boolean isActionBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_entry_page);
		mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		tvSearchBox = (AutoCompleteTextView) mToolbar
				.findViewById(R.id.inflate_toolbar_place_entry_search_box);

		findViewById(R.id.launch_frag_my_location_card).setOnClickListener(this);
		// Opens the soft keyboard along with the window, so the user can type into the search box
		// straight away.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width in pixels, used below to stretch the autocomplete dropdown across the whole
		// display.
		Integer width = metrics.widthPixels;
		Log.e("PlaceEntryPage", "widthPixels " + width);

		tvSearchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// Only the position is passed on. The presenter supplied the adapter through
				// setSearchAdapter, so the position refers to that adapter's items.
				placeEntryPagePresenter.onItemSelected(position);
			}
		});

		tvSearchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (!TextUtils.isEmpty(s)) {
				} else {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tvSearchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		tvSearchBox.setDropDownWidth(width);
		// Comes after tvSearchBox is bound, so any view callbacks the presenter makes during
		// onCreatePlaceEntry find the box ready.
		placeEntryPagePresenter = PlaceEntryPagePresenter.newInstance(this);
		placeEntryPagePresenter.onCreatePlaceEntry(getIntent().getExtras());
		mPlacesFragment = new PlacesFragment(false);
		// false selects replace, which attaches the fragment to activity_search_map_ll_result;
		// true only shows an instance that is already added.
		showPlacesView(false);


	}

	@Override
	protected void onStart() {
		super.onStart();
		placeEntryPagePresenter.onStartPlaceEntry();
	}

	@Override
	protected void onStop() {
		super.onStop();
		placeEntryPagePresenter.onStopPlaceEntry();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.launch_frag_my_location_card:
				placeEntryPagePresenter.onClickMyLocation();
				// The keyboard is hidden after the presenter handles the tap, since the window
				// opens with it visible.
				CodeSnippet.hideKeyboard(this);
				break;
			default:
				break;
		}
	}


	@Override
	public void onClickMyLocation() {
		// Same action as tapping the my-location card, but without hiding the keyboard; this path
		// is reached through the PlacesFragment listener.
		placeEntryPagePresenter.onClickMyLocation();
	}

	@Override
	public void onClickPlace(PlaceDto placeDto) {
		placeEntryPagePresenter.onClickPlace(placeDto);

	}

	@Override
	public void onEditPlace(PlaceDto placeDto) {

	}

	public void showPlacesView(boolean isForcePop) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		if (!isForcePop) {
			transaction.replace(R.id.activity_search_map_ll_result,
					mPlacesFragment).commit();
		} else {
			// show only reverses a hide on a fragment that is already added; it does not attach
			// one, and commit runs asynchronously.
			transaction.show(mPlacesFragment);
			transaction.commit();
		}
	}

	@Override
	public FragmentActivity getActivity() {
		return this;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				goBack();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void goBack() {
		// Set before and cleared after onBackPressed, which reads the flag synchronously to choose
		// the tracking label.
		isActionBack = true;
		onBackPressed();
		isActionBack = false;
	}

	@Override
	public void onBackPressed() {
		if (isActionBack) {
			CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
		} else {
			CueCategory.getInstance().trackMenu(R.string.a_normal_back);
		}
		// Defers to super.onBackPressed, which finishes the activity when no fragment back stack
		// entry is left to pop.
		super.onBackPressed();
	}

	@Override
	public void sendSavedResult(Bundle bundle) {
		Intent returnIntent = new Intent();
		// A null bundle still returns RESULT_OK, just with an empty Intent.
		if (bundle != null) {
			returnIntent.putExtras(bundle);
		}
		setResult(RESULT_OK, returnIntent);
		// Closing through goBack means a saved result is tracked as an action-bar back, not a
		// normal back.
		goBack();
	}

	/**
	 * Keeps only the last two fragments: the previous top moves to second level, and the older
	 * second-level fragment is dropped.
	 */
	private void updateTopLevelFragment(BaseFragment fragment) {
		secondLevelFragment = topLevelFragment;
		topLevelFragment = fragment;
	}

	@Override
	public void showMessage(String message) {
		CustomToast.getToast(this).show(message);
	}

	@Override
	public void showMessage(String message, int duration) {
		CustomToast.getToast(this).show(message, duration);
	}

	@Override
	public void updateProgressbar() {
	}

	@Override
	public void showProgressbar() {
		CustomProgressbar.getProgressbar(this).show();
	}

	@Override
	public void dismissProgressbar() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// getActivity returns this activity, so this dismisses the same progress bar that
				// showProgressbar opened.
				CustomProgressbar.getProgressbar(getActivity()).dismiss();
			}
		});
	}

	@Override
	public void setPlaceField(String text) {
		tvSearchBox.setText(text);
	}

	@Override
	public void setSearchAdapter(PlacesAutoCompleteAdapter placesAutoCompleteAdapter) {
		tvSearchBox.setAdapter(placesAutoCompleteAdapter);
	}
}
