/*
 * Runs the home screen. It builds the toolbar and navigation drawer, switches the content area
 * between a plan fragment and a nearby fragment through two toggle buttons, and passes the
 * launching intent's extras to an ILauncherPresenter on create, start and resume. The presenter
 * drives the screen back through the LaunchView methods here, which show toasts, progress bars and
 * several CustomDialog layouts, and pass refresh requests to whichever nearby fragment is current.
 * Each drawer selection opens a share, feedback, store or browser page and records a tracking
 * event. The static fillDefaultCities seeds the city table and the selected city without needing
 * an activity instance, so another entry screen can call it.
 */
package com.hm.raft.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.raft.R;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.presenter.LauncherPresenter;
import com.hm.raft.presenter.ipresenter.ILaunchNearByListener;
import com.hm.raft.presenter.ipresenter.ILauncherPresenter;
import com.hm.raft.presenter.ipresenter.INearByListener;
import com.hm.raft.view.fragment.LaunchFragment;
import com.hm.raft.view.fragment.NearByFragment;
import com.hm.raft.view.iview.DrawerManager;
import com.hm.raft.view.iview.LaunchView;
import com.hm.raft.view.widgets.CustomDialog;
import com.hm.raft.view.widgets.CustomProgressbar;
import com.hm.raft.view.widgets.CustomToast;
import com.hm.raft.view.widgets.SelectCityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LaunchActivityNew extends AppCompatActivity implements LaunchView,
		FragmentDrawer.FragmentDrawerListener, View.OnClickListener,ILaunchNearByListener {

	/**
	 * Static, so the flag outlives this activity instance and is shared by every instance in the
	 * process; displayView reads it to skip replacing the nearby fragment while nearby is already
	 * shown, and any switch to the plan view clears it.
	 */
	private static boolean				isNearByShowing					   = false;

	private String 						TAG 							= LaunchActivityNew.class.getSimpleName();

	ILauncherPresenter					launcherPresenter;
	DrawerLayout 						mDrawerLayout;
	Raft 								raft;
	private ProgressBar					pbProgress;

	private Toolbar 					mToolbar;
	private FragmentDrawer drawerFragment;
	private LaunchFragment launchFragment;
	private NearByFragment nearByFragment;
	/**
	 * Points at the most recently created NearByFragment; it stays null until the nearby view is
	 * first shown, and until then refreshNearByStop and refreshMyStop only log.
	 */
	private INearByListener             nearByListener;
	RelativeLayout						rlPlanButton;
	RelativeLayout						rlNearbyButton;
	TextView							tvPlanButton,tvNearbyButton;
	private DrawerManager 				drawerManager;
	/**
	 * True only while goBack's call to onBackPressed runs, so that press is tracked as an
	 * action-bar back rather than a normal back.
	 */
	public boolean 						isActionBack = false;
	int									startCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_new);
		// The presenter is built before anything else so that onCreateLauncher at the end, and the
		// later lifecycle callbacks, have it.
		this.launcherPresenter = LauncherPresenter.newInstance(this);
		mToolbar = (Toolbar) findViewById(R.id.inflate_toolbar);
		setSupportActionBar(mToolbar);

		// The drawer fragment is looked up in the inflated layout, then setUp ties it to the
		// drawer layout and toolbar, and setDrawerListener routes item selections and header
		// clicks back to this activity.
		drawerFragment = (FragmentDrawer)
				getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
		drawerFragment.setDrawerListener(this);
		getSupportActionBar().setTitle("Raft");
		// drawerManager comes from FragmentDrawer.newInstance rather than from the layout lookup
		// above, and it is the object setCityName sends city names to.
		drawerManager = FragmentDrawer.newInstance(this);
		rlPlanButton = (RelativeLayout) findViewById(R.id.activity_launch_plan);
		rlPlanButton.setOnClickListener(this);
		tvPlanButton = (TextView) findViewById(R.id.activity_launch_plan_tv);

		rlNearbyButton = (RelativeLayout) findViewById(R.id.activity_launch_nearby);
		rlNearbyButton.setOnClickListener(this);
		tvNearbyButton = (TextView) findViewById(R.id.activity_launch_nearby_tv);

		// Seeding runs before the plan fragment is committed and before onCreateLauncher receives
		// the launch extras.
		fillDefaultCities();
		displayView(PLAN_FRAG);
		launcherPresenter.onCreateLauncher(getIntent().getExtras());
	}

	/**
	 * The city list and the default city that the home screen needs before a sync has answered.
	 * A cold start through a map link calls it too.
	 */
	static void fillDefaultCities() {
		DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
		List<CityListDTO> cityList = databaseHelper.selectListByDto(getContext(),
				"citylist", null, null, CityListDTO.class, new HashMap<String, DbTableDetailDto>());
		// -1 marks a null result from the select; an empty but readable table gives 0 and is left
		// untouched, so only a null list leads to seeding.
		int cityCount = -1;
		if(cityList != null) {
			cityCount = cityList.size();
		}
		Log.i("cityCount", "" + cityCount);
		// Seed the default cities when the city table could not be read
		if(cityCount == -1) {
			List<CityListDTO> newCity = new ArrayList<>();
			newCity.add(new CityListDTO(0, "MAA", "Chennai",
					4, "BATM", 13.0475604, 80.2089535, 13.3549, 80.3513, 12.4728, 79.8651, 80000));
			newCity.add(new CityListDTO(1, "CJB", "Coimbatore",
					1, "B", 11.016613, 76.95416, 11.6522, 78.3463, 9.9716, 75.7919, 65000));
			newCity.add(new CityListDTO(2, "BLR", "Bengaluru",
					3, "BAM", 12.97725, 77.637768, 13.3041, 77.9356, 12.7502, 77.2668, 100000));
			// Any existing rows are cleared first, so the three seed rows are not added on top of
			// old ones.
			databaseHelper.deleteQuery(getContext(), "citylist", null, null);
			databaseHelper.insertFromList(getContext(), newCity, "citylist", new HashMap<>());
		}
		// The table is read again whether or not it was seeded, so the stored city count reflects
		// what the table now holds; if this read also returns null, the count is left as it was.
		cityList = databaseHelper.selectListByDto(getContext(),
				"citylist", null, null, CityListDTO.class, new HashMap<String, DbTableDetailDto>());
		if(cityList != null) {
			Raft.getRaft().setNumOfCities(cityList.size());
		}
		// A city already chosen is kept; Chennai is set only when no city is selected.
		if(Raft.getRaft().getUserSelectedLocation() == null) {
			Raft.getRaft().setUserSelectedLocation("Chennai");
		}
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayDrawerItems(position);
	}

	@Override
	public void onClickHeader() {
		launcherPresenter.showSelectCityDialogList();
	}

	/**
	 * The only two positions displayView acts on; any other value does nothing.
	 */
	private static final int	PLAN_FRAG							   = 0;
	private static final int	NEARBY_FRAG							   = 1;
	/**
	 * Request code shared by both feedback launches; onActivityResult checks it to thank the user.
	 */
	private static final int SEND_FEEDBACK_REQUEST = 1;

	/**
	 * Puts the chosen fragment into container_body with replace, so only one of the two sits there
	 * at a time. The plan fragment is created once and reused on later switches, while a new
	 * nearby fragment is created on each switch to nearby unless nearby is already showing.
	 */
	public void displayView(int position) {
		Log.d("LAN",  "displayView");
		if(position == PLAN_FRAG) {
			Log.d("LAN",  "plan");
			if (launchFragment != null) {
				isNearByShowing = false;
				Log.d("LAN",  "launch not null");
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, launchFragment);
				// commit() schedules the change rather than running it at once, so the fragment is
				// not yet attached when this method returns.
				fragmentTransaction.commit();
			} else {
				isNearByShowing = false;
				Log.d("LAN",  "launch null");
				launchFragment = new LaunchFragment();
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, launchFragment);
				fragmentTransaction.commit();
			}
		} else {
			if(position == NEARBY_FRAG) {
				Log.d("LAN",  "nearyBy");
				// Repeated taps on the nearby button stop here while the nearby view is showing.
				if(!isNearByShowing) {
					if (nearByFragment != null) {
						Log.d("LAN",  "nearBy not null");
						nearByFragment = new NearByFragment();
						// The listener follows the new fragment so refresh calls from the
						// presenter reach the instance on screen.
						nearByListener = nearByFragment;
						FragmentManager fragmentManager = getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.container_body, nearByFragment);
						fragmentTransaction.commit();
						isNearByShowing = true;
					} else {
						Log.d("LAN",  "nearBy null");
						nearByFragment = new NearByFragment();
						// The listener follows the new fragment so refresh calls from the
						// presenter reach the instance on screen.
						nearByListener = nearByFragment;
						FragmentManager fragmentManager = getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.container_body, nearByFragment);
						fragmentTransaction.commit();
						isNearByShowing = true;
					}
				}
			}
		}
	}

	/**
	 * Maps drawer positions 0 to 6 to an action followed by a tracking event, and ignores any
	 * other position; positions 3 to 6 open web pages in whatever app handles ACTION_VIEW for the
	 * link.
	 */
	public void displayDrawerItems(int position) {
		switch (position) {
			case 0:
				navigateToShare();
				CueCategory.getInstance().trackShare(R.string.a_menu_share);
				break;
			case 1:
				navigateToFeedBack();
				CueCategory.getInstance().trackFeedBack(R.string.a_menu_feedback);
				break;

			case 2:
				// Rating is routed through the presenter instead of being opened directly here.
				launcherPresenter.navigateToPlayStorePresenter();
				CueCategory.getInstance().trackFeedBack(R.string.a_rate_app);
				break;

			case 3:
				callBrowser("https://www.facebook.com/exampleapp");
				CueCategory.getInstance().trackMenu(R.string.a_menu_fb);
				break;

			case 4:
				callBrowser("https://twitter.com/exampleapp");
				CueCategory.getInstance().trackMenu(R.string.a_menu_twitter);
				break;

			case 5:
				callBrowser("http://www.exampleapp.example/terms.html");
				CueCategory.getInstance().trackMenu(R.string.a_menu_terms);
				break;

			case 6:
				callBrowser("http://www.exampleapp.example/privacy.html");
				CueCategory.getInstance().trackMenu(R.string.a_menu_privacy_policy);
				break;

			default:
				break;
		}
	}

	/**
	 * Navigate to feedback activity
	 */
	private void navigateToFeedBack() {
		Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
		// The drawer path tags the feedback with the "app" suffix, while the public overload below
		// passes extras supplied by the presenter; both use SEND_FEEDBACK_REQUEST so
		// onActivityResult can respond.
		feedbackIntent.putExtra("feedbackSuffix", "app");
		startActivityForResult(feedbackIntent, SEND_FEEDBACK_REQUEST);
	}

	/**
	 * Navigate to share activity
	 */
	private void navigateToShare() {
		Intent intent = new Intent(this, ViralityShareActivity.class);
		startActivity(intent);
	}

	private void callBrowser(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}



	@Override
	protected void onStart() {
		super.onStart();
		// onStart and onResume both hand the launching intent's extras to the presenter, so it
		// sees them on every return to the screen, not just on creation.
		this.launcherPresenter.onStartLauncher(getIntent().getExtras());
	}

	/**
	 * Uses the application context held by Raft, which lets the static fillDefaultCities run
	 * without an activity.
	 */
	private static Context getContext() {
		return Raft.getRaft().getApplicationContext();
	}

	@Override
	public void showDialogBox() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onResume","called");
		this.launcherPresenter.onResumeLauncher(getIntent().getExtras());
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.launcherPresenter.onStopLauncher();
	}

	@Override
	public void setCityName(String cityName) {
		// A null drawerManager drops the name instead of failing.
		if(drawerManager != null) {
			drawerManager.setCurrentSelectedCity(cityName);
		}
	}

	@Override
	public void navigateToPlayStore() {
		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Checks that some installed app resolves the market link before starting it, because
		// startActivity throws when nothing can handle an intent; without such an app a toast is
		// shown instead.
		if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
			startActivity(rateAppIntent);
		} else {
			showMessage("Unable to open PlayStore Page");
		}
	}

	@Override
	public void navigateToFeedBack(final Bundle userParams) {
		Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
		feedbackIntent.putExtras(userParams);
		startActivityForResult(feedbackIntent, SEND_FEEDBACK_REQUEST);
	}

	@Override
	public void hideProgressMessage() {

	}

	/**
	 * Show Dialog with OK and Don't show again Dialog
	 *
	 * @param title
	 * @param message
	 * @param positive
	 * @param checkBoxValue
	 * @param okListener
	 * @param dontShowAgainListener
	 */

	@Override
	public void showUpdateDialog(String title, String message, String positive, View.OnClickListener okListener, String checkBoxValue, CompoundButton.OnCheckedChangeListener dontShowAgainListener) {
		CustomDialog customDialog = new CustomDialog(this);
		customDialog.setTitle(title);
		customDialog.setMessage(message);
		customDialog.setPositiveButton(positive, okListener);
		// This variant sets no cancelable or dismiss options, so the dialog keeps whatever
		// CustomDialog uses by default.
		customDialog.setCheckBox(checkBoxValue, dontShowAgainListener);
		customDialog.show();
	}

	@Override
	public void showUpdateDialog(String title, String message, String positive, View.OnClickListener okListener,
								 boolean cancelable,boolean dismissEnabled) {
		CustomDialog customDialog = new CustomDialog(this);
		customDialog.setTitle(title);
		customDialog.setMessage(message);
		customDialog.setPositiveButton(positive, okListener);
		customDialog.setCancelable(cancelable);
		// Outside-touch cancelling follows cancelable, so a dialog that back can't cancel can't be
		// dismissed by tapping outside either.
		customDialog.setCanceledOnTouchOutside(cancelable);
		customDialog.setDismissEnabled(dismissEnabled);
		customDialog.show();
	}

	@Override
	public void showSelectCityDialog(boolean cancelable,boolean dismissEnabled,LauncherPresenter launcherPresenter) {
		// The presenter passed in is handed to the city dialog, and the dialog's message area is
		// hidden.
		SelectCityDialog customDialog = new SelectCityDialog(this,launcherPresenter);
		customDialog.setCancelable(cancelable);
		customDialog.setCanceledOnTouchOutside(cancelable);
		customDialog.setDismissEnabled(dismissEnabled);
		customDialog.messageVisibility(View.GONE);
		customDialog.show();
	}


	@Override
	public void showUserLocationAlertDialog(boolean cancelable,boolean dismissEnabled, LaunchView mLaunchView){
	}

	/**
	 * Show Dialog with Positive and Negative Action calls
	 *
	 * @param title
	 * @param message
	 * @param positive
	 * @param okListener
	 * @param negative
	 * @param cancelListener
	 * @param cancelable
	 */
	@Override
	public void showUpdateDialog(String title, String message, String positive, View.OnClickListener okListener, String negative, View.OnClickListener cancelListener,
								 boolean cancelable,boolean dismissEnabled) {
		CustomDialog customDialog = new CustomDialog(this);
		customDialog.setTitle(title);
		customDialog.setMessage(message);
		customDialog.setPositiveButton(positive, okListener);
		customDialog.setNegativeButton(negative, cancelListener);
		customDialog.setCancelable(cancelable);
		customDialog.setCanceledOnTouchOutside(cancelable);
		customDialog.setDismissEnabled(dismissEnabled);
		customDialog.show();
	}

	/**
	 * Show Dialog with Positive,Neutral and Negative Action calls
	 *
	 * @param title
	 * @param message
	 * @param positive
	 * @param okListener
	 * @param negative
	 * @param cancelListener
	 * @param button1
	 * @param button1Listener
	 * @param cancelable
	 */
	@Override
	public void showUpdateDialog(String title, String message, String positive, View.OnClickListener okListener, String negative, View.OnClickListener cancelListener, String button1, View.OnClickListener
			button1Listener, boolean cancelable,boolean dismissEnabled) {
		CustomDialog customDialog = new CustomDialog(this);
		customDialog.setTitle(title);
		customDialog.setMessage(message);
		customDialog.setPositiveButton(positive, okListener);
		customDialog.setNegativeButton(negative, cancelListener);
		customDialog.setButton1(button1, button1Listener);
		customDialog.setCancelable(cancelable);
		customDialog.setCanceledOnTouchOutside(cancelable);
		customDialog.setDismissEnabled(dismissEnabled);
		customDialog.show();
	}

	@Override
	public void checkMessage() {
		// Only a plan fragment that has already been created is asked to update; otherwise the
		// call is ignored.
		if(launchFragment != null) {
			launchFragment.updateMessage();
		}
	}


	@Override
	public FragmentActivity getActivity() {
		// Gives the presenter this activity through the LaunchView interface.
		return this;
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
	public void showProgressbar() {
		// Unlike dismissProgressbar, this runs on the calling thread.
		CustomProgressbar.getProgressbar(this).show();
	}

	@Override
	public void dismissProgressbar() {
		// Dismissal is posted to the UI thread, so callers on background threads can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomProgressbar.getProgressbar(LaunchActivityNew.this).dismiss();
			}
		});
	}

	@Override
	public void showInsideProgress() {
	}

	@Override
	public void dismissInsideProgress() {
	}

	@Override
	public void updateProgressbar() {
	}

	/**
	 * Go back.
	 */
	public void goBack() {
		// The flag is set only around the call so onBackPressed can tell this action-bar back from
		// a hardware back, then cleared so later presses count as normal.
		isActionBack = true;
		onBackPressed();
		isActionBack = false;
	}

	@Override
	public void onBackPressed() {
		if (isActionBack) {
			// The event is recorded before the drawer check, so a press that only closes the
			// drawer is still counted.
			CueCategory.getInstance().trackMenu(R.string.a_action_bar_back);
		} else {
			CueCategory.getInstance().trackMenu(R.string.a_normal_back);
		}
		// The drawer layout is fetched from the drawer fragment on each press; an open drawer is
		// closed and the press stops there, otherwise the default back handling runs.
		mDrawerLayout = drawerFragment.getDrawerLayout();
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} else
			super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e("LaunchActivityNew", "onActivityResult Called");
		super.onActivityResult(requestCode, resultCode, data);
		// Only a feedback request that returns RESULT_OK gets a thank-you toast; a cancelled
		// feedback screen or any other request stays silent.
		if (requestCode == SEND_FEEDBACK_REQUEST) {
			if (resultCode == RESULT_OK) {
				showMessage("Thank you for the feedback!");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_launch_plan : {
				// The tapped button gets the filled red background and white text and the other
				// gets the outlined drawable with red text, so the pair works as a two-way toggle
				// before the matching fragment is shown.
				rlPlanButton.setBackgroundColor(getResources().getColor(R.color.button_red_1));
				tvPlanButton.setTextColor(getResources().getColor(R.color.white));
				rlNearbyButton.setBackgroundResource(R.drawable.launcher_toggle_button_tag);
				tvNearbyButton.setTextColor(getResources().getColor(R.color.button_red_3));
				displayView(PLAN_FRAG);
			} break;
			case R.id.activity_launch_nearby : {
				rlPlanButton.setBackgroundResource(R.drawable.launcher_toggle_button_tag);
				tvPlanButton.setTextColor(getResources().getColor(R.color.button_red_3));
				rlNearbyButton.setBackgroundColor(getResources().getColor(R.color.button_red_1));
				tvNearbyButton.setTextColor(getResources().getColor(R.color.white));
				displayView(NEARBY_FRAG);
			} break;
		}
	}

	@Override
	public void refreshNearByStop() {
		if(nearByListener != null) {
			nearByListener.refreshNearByList();
		} else {
			Log.e(TAG, "refreshNearByStop failed");
		}
	}

	@Override
	public void refreshMyStop() {
		if(nearByListener != null) {
			nearByListener.refreshMyStopList();
		} else {
			Log.e(TAG,"refreshMyStop failed");
		}
	}
}
