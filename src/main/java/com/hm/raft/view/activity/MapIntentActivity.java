/*
 * Takes the link from the launching intent, fills app-wide start-up state if the app has not
 * started yet, and parses the link once in onCreate into either destLatLng or destAddress. When
 * one is found, a MyLocationResult is created for it, receives this activity's onStart and onStop,
 * and reports through onSuccess or onFailure. With neither found, the user is told and taken to an
 * empty search. Every path ends in SearchActivityNew started for a result, and its return calls
 * goBack.
 */
package com.hm.raft.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.hm.raft.R;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.MyLocationResult;
import com.hm.raft.model.RegisterUserModel;
import com.hm.raft.model.dto.requestdto.Origin;

/**
 * Handles outside map links. It reads a destination as coordinates or an address, resolves it
 * through MyLocationResult, then opens SearchActivityNew.
 */
public class MapIntentActivity extends BaseActivity implements MyLocationResult.OnMyLocationResultListener {

	/**
	 * Prefixes are matched with contains in the order of initMapIntent's branches; for the first
	 * two, the coordinates start one character after the prefix.
	 */
	private static final String	MAP_INTENT_HTTP						   = "http://maps.google.com/maps?q=loc";
	private static final String	MAP_INTENT_HTTPS						   = "https://maps.google.com/maps?q=loc";
	private static final String	GEO										 = "geo";
	private static final String	DIRECTION_INTENT_HTTP				   = "http://maps.google.com/maps?saddr=";
	/**
	 * Escaped because String.split reads a regular expression, in which a bare opening parenthesis
	 * is invalid.
	 */
	private static final String	OPEN_BRACE							   = "\\(";
	private static final String	COMMA                                  = ",";
	private static final String	DADDR                                  = "daddr=";
	private static final String	QUERY                                  = "q=";
	/**
	 * A point as links give it, "13.05,80.21", with an optional "(label)" after it.
	 */
	private static final String	LAT_LNG                                = "-?[0-9.]+,-?[0-9.]+(\\(.*)?";
	Raft raft;

	private LatLng destLatLng;
	private String destAddress;
	/**
	 * Created only once a destination has been parsed; it stays null otherwise, and the lifecycle
	 * forwards skip it.
	 */
	private MyLocationResult mMyLocationResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		raft =Raft.getRaft();
		// On a cold start through a link, the home screen's cities and initial data are filled
		// and the app is marked started before the link is parsed.
		if (Raft.getRaft().isAppStarted()) {
			initMapIntent();
		} else {
			LaunchActivityNew.fillDefaultCities();
			RegisterUserModel userModel = new RegisterUserModel(null);
			userModel.fillInitialData(this);
			Raft.getRaft().setAppStarted(true);
			initMapIntent();
		}
		// The link is cleared after handling, so later reads of getIntent() in this activity find
		// no data.
		getIntent().setData(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.mMyLocationResult != null) {
			this.mMyLocationResult.onStart();
		}
	}



	@Override
	protected void onStop() {
		super.onStop();
		if (this.mMyLocationResult != null) {
			this.mMyLocationResult.onStop();
		}
	}

	/**
	 * Init map intent.
	 */
	private void initMapIntent() {
		// The app's own scheme comes from a string resource and is matched as that word plus a
		// colon at the start of the link.
		final String raftGeoKeyword = getResources().getString(R.string.raft_geo_keyword);
		// A missing part or an unparseable number lands in the catch, is tracked, and leaves both
		// destinations null, which leads to the plain search below.
		try {
			final String data = getIntent().getDataString();

			// Data lacking either a colon or a comma skips every branch, so a link carrying only a
			// comma-free address is not parsed.
			if (data != null && data.contains(":") && data.contains(COMMA)) {

				if (data.contains(MAP_INTENT_HTTP)) {
					// With the prefix followed by ":13.05,80.21 (Label)", the split gives a first
					// part ending in ":13.05" and "80.21 (Label)"; skipping the prefix plus one
					// character leaves 13.05, and cutting the second part at its first space
					// leaves 80.21.
					String[] coordinates = data.split(COMMA);
					destLatLng = new LatLng(Double.parseDouble(coordinates[0]
							.substring(MAP_INTENT_HTTP.length() + 1)),
							Double.parseDouble((coordinates[1].split(" "))[0]));

				} else if (data.contains(MAP_INTENT_HTTPS)) {
					String[] coordinates = data.split(COMMA);
					destLatLng = new LatLng(Double.parseDouble(coordinates[0]
							.substring(MAP_INTENT_HTTPS.length() + 1)),
							Double.parseDouble((coordinates[1].split(" "))[0]));

				} else if (data.contains(DIRECTION_INTENT_HTTP)) {
					// Only the destination after "daddr=" is read, up to the next parameter, and
					// saddr is ignored. "...&daddr=13.0,80.2" gives 13.0 and 80.2; any other
					// destination, "...&daddr=Anna+Nagar", is an address to resolve.
					String[] intentData = data.split(DADDR);
					String destination = Uri.decode(intentData[1].split("&")[0].replace('+', ' '));
					if (destination.matches(LAT_LNG)) {
						String[] coordinates = destination.split(COMMA);
						destLatLng = new LatLng(Double.parseDouble(coordinates[0]),
								Double.parseDouble(coordinates[1]));
					} else {
						destAddress = destination;
					}

				} else if (data.startsWith(raftGeoKeyword + ":")) {
					// The second comma part is parsed whole, so any text after the longitude makes
					// parsing fail.
					String[] coordinates = data.split(COMMA);
					destLatLng = new LatLng(Double.parseDouble(coordinates[0]
							.substring(raftGeoKeyword.length() + 1)),
							Double.parseDouble((coordinates[1])));
				} else if (data.contains(GEO) && data.contains(QUERY)) {
					// Unless "q=" is followed by a point, the text is taken as an address to
					// resolve instead of coordinates, commas and all. Links carry it
					// percent-encoded, "Anna%20Nagar,%20Chennai".
					String[] coordinates = data.split(QUERY);
					// For "13.05,80.21(Label)" the split gives "13.05" and "80.21(Label)", and
					// cutting the second at the parenthesis leaves 80.21; only the text between
					// the first and any second "q=" is used.
					if (coordinates[1].matches(LAT_LNG)) {
						coordinates = coordinates[1].split(COMMA);
						destLatLng = new LatLng(Double.parseDouble((coordinates[0])), Double.parseDouble((coordinates[1]
								.split(OPEN_BRACE))[0]));
					} else {
						destAddress = Uri.decode(coordinates[1]);
					}

				}

			}
		} catch (Exception e) {
			ExceptionTracker.track(e);
		}

		// Either value alone starts the lookup; the progress bar shown here is dismissed in
		// onSuccess or onFailure.
		if (destLatLng != null || destAddress != null) {
			showProgressbar();

			mMyLocationResult = new MyLocationResult(this, destLatLng, destAddress);
			mMyLocationResult.startSearch(this);
		} else {
			showMessage("Unable to find the location.");
			navigateToSearch();
		}
	}

	/**
	 * Navigate to Search Activity.
	 */
	public void navigateToSearch() {

		// Both overloads use request code 885, and whatever the search screen returns,
		// onActivityResult then calls goBack.
		Intent searchIntent = new Intent(this, SearchActivityNew.class);
		startActivityForResult(searchIntent, 885);
		// The Coimbatore comparison is exact and case-sensitive; any other city, or none, records
		// the general result-card event.
		if(Raft.getRaft().getUserSelectedLocation() != null) {
			if(Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {
				SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_result_card_external);
			} else {
				SearchCategory.getInstance().trackResultCard(R.string.a_result_card_external);
			}
		} else {
			SearchCategory.getInstance().trackResultCard(R.string.a_result_card_external);
		}
	}

	/**
	 * Navigate to Search Activity.
	 *
	 * @param source
	 * @param destination
	 * @param time
	 * @param categoryId
	 */
	private void navigateToSearch(final Origin source, final Origin destination, final String time, final int categoryId) {

		final Bundle bundle = new Bundle();
		// The category id is stored as a boxed Integer through putSerializable, and time may be
		// null, as it is when onSuccess calls this.
		bundle.putSerializable("searchCategory", categoryId);
		bundle.putSerializable("source", source);
		bundle.putSerializable("destination", destination);
		bundle.putString("time", time);
		Intent searchIntent = new Intent(this, SearchActivityNew.class);
		searchIntent.putExtras(bundle);
		startActivityForResult(searchIntent, 885);
		if(Raft.getRaft().getUserSelectedLocation() != null) {
			if(Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {
				SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_result_card_external);
			} else {
				SearchCategory.getInstance().trackResultCard(R.string.a_result_card_external);
			}
		} else {
			SearchCategory.getInstance().trackResultCard(R.string.a_result_card_external);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs for any request or result code.
		goBack();

	}

	@Override
	public void onSuccess(final Origin source, final Origin destination) {
		dismissProgressbar();
		// The progress bar from initMapIntent goes first; the resolved source and destination are
		// then passed with the easy-search category and no time.
		navigateToSearch(source, destination, null, R.string.a_easy_search);

	}

	@Override
	public void onFailure(final String message) {
		dismissProgressbar();
		showMessage(message);
		// A failed lookup still ends in the search screen, opened empty after the message.
		navigateToSearch();

	}
}
