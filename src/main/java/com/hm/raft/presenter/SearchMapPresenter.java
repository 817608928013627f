/*
 * Drives a route search screen. It keeps an origin and a destination, fills them from typed
 * predictions, map taps, saved places, the device location or an incoming bundle, and opens a
 * result card once both are set and differ. Place lookups go through GoogleLocation and
 * GPSTracker, which answer asynchronously through the listener methods here. The temp fields carry
 * a pending selection from the request to its callback, and isFrom decides whether setData writes
 * it into the origin or the destination. Instances must come from newInstance so the view,
 * inflater and location helpers exist before onCreateSearchMap, and onStartSearchMap and
 * onStopSearchMap connect and disconnect the tracker.
 */
package com.hm.raft.presenter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.Bounds;
import com.hm.library.google_location.GoogleAutoResponseDto;
import com.hm.library.google_location.GoogleLocation;
import com.hm.library.google_location.PredictionsDto;
import com.hm.library.google_location.ResultsDto;
import com.hm.library.gps.GPSTracker;
import com.hm.library.gps.OnLocationUpdateListener;
import com.hm.raft.R;
import com.hm.raft.adapter.CommonAdapter;
import com.hm.raft.adapter.PlacesAutoCompleteAdapter;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.listener.OnGoogleLocationListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.ISearchMapPresenter;
import com.hm.raft.presenter.ipresenter.ISearchTimePresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.fragment.SearchMapFragment;
import com.hm.raft.view.iview.SearchMapView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SearchMapPresenter implements ISearchMapPresenter,
		PlacesAutoCompleteAdapter.OnAutoFilterListener<PredictionsDto>, OnGoogleLocationListener,
		OnLocationUpdateListener, Constants,
		CommonAdapter.OnGetViewListener<PredictionsDto>, ISearchTimePresenter {

	private String TAG = "SearchMapPresenter";
    /**
     * Compared with mTakenTime, which is in milliseconds, through CodeSnippet.isSpecifiedDelay in
     * setSelectedSearch; when that check passes, the cached address and position are reused
     * instead of asking the tracker again.
     */
    private static final long DELAY_TIME = 15000;
    /**
     * Request codes passed to GPSTracker.getCurrentLocation so that onLocationReceived and
     * onLocationFailed can tell which caller a position belongs to; the values only have to differ
     * from each other and from the code setSelectedSearch uses.
     */
    private static final int API_MY_LOCATION_RESULT_SEARCH = 893;
    private static final int MAP_CURRENT_LOCATION_REQUEST = 32;
    private static final int MYPLACE_CATEGORY = 0;
    private static final int MY_LOCATION_REQUEST = 22;
    private static final int RECENT_CATEGORY = 1;
	/**
	 * Used both as shown text and as a marker: setSelectedSearch compares the chosen place text
	 * with it to take the device-location path, and addNameIfFavourite treats it specially when no
	 * type is set.
	 */
	private static final String MY_LOCATION = "My Location";
	private static final String MY_LOCATION_LOADING = "My Location";
	private SearchMapView mSearchMapView;
	private LayoutInflater mInflater;
	private GoogleLocation mGoogleLocation;
	private SearchMapFragment mSearchMapFragment;
	private GPSTracker mGpsTracker;
	/**
	 * Marker updates and the decision in setData to search automatically depend on whether the map
	 * pane is currently visible.
	 */
	private boolean isMapShown = false;
	/**
	 * True sends the next selection to mOrigin, false to mDestination; setData, setSearch,
	 * setMapData and clearSelectedPlace all branch on it.
	 */
	private boolean isFrom = true;
	/**
	 * A side with a null name counts as unset; validate, isOriginsFilled and checkAndCallLetsRaft
	 * test getName for that, and onClearFrom or onClearTo reset a side by replacing the object.
	 */
	private Origin mOrigin = new Origin();
	private Origin mDestination = new Origin();
	/**
	 * The pending display name and type for the next setData call, stored onto the chosen Origin;
	 * "FAV", "REC", "MYL" and "DIR" are set by the selection paths below.
	 */
	private String tempShowName;
	private String tempType;
	/**
	 * Guards onTimeSet so that at most one time is applied per showing of the picker, and none
	 * after Cancel, Now or dismissal.
	 */
	private boolean cancelledPicker = false;
	/**
	 * Cached device location: the address and position with the time it was taken, -1 meaning no
	 * cache; setSelectedSearch reuses them while fresh.
	 */
	private String mCurrentAddress;
	private LatLng mCurrentLatLng;
	/**
	 * Pending address and position between a lookup request and its callback; a null tempAddress
	 * marks a reverse lookup from coordinates.
	 */
	private String tempAddress;
	private LatLng tempLatLng;
	private long mTakenTime = -1;
	/**
	 * Holds the string resource id of the search type read from the incoming bundle;
	 * navigateToResultCard resets it to a_normal_search after the first non-normal search.
	 */
	private int mSearchCategory;
	/**
	 * Set to false once the map fails to load, after which turning the map on only shows an error.
	 */
	private boolean canToggleToMap = true;
	private Bundle mainBundle;
    /**
     * True while the origin is meant to be the device location but has not been resolved yet; it
     * lets checkAndCallLetsRaft and validate accept a null origin name.
     */
    private boolean showMyLocation = false;
    /**
     * An empty value is what the Now button stores; otherwise it holds the picked time as
     * formatted by CodeSnippet.getOrdinaryTime.
     */
    private String mTime = "";

	/**
	 * Sets the fields directly on a default instance; both GoogleLocation and GPSTracker get this
	 * presenter as their listener, so their results arrive through the callback methods below.
	 */
	public static ISearchMapPresenter newInstance(SearchMapView searchMapView,
			Context context) {
		SearchMapPresenter searchMapPresenter = new SearchMapPresenter();
		searchMapPresenter.mSearchMapView = searchMapView;
		searchMapPresenter.mGoogleLocation = new GoogleLocation(
				searchMapPresenter);
		searchMapPresenter.mGpsTracker = new GPSTracker(context,
				searchMapPresenter);
		searchMapPresenter.mInflater = LayoutInflater.from(context);
		return searchMapPresenter;
	}

	@Override
	public void onCreateSearchMap(String title, Bundle extraBundle) {
        // A search opened with no extras (a map link that could not be read) still gets a bundle
        // for place entry.
        mainBundle = extraBundle != null ? extraBundle : new Bundle();
		// The fragment created here is reused by every later marker and camera call, so it must
		// exist before onMapLoaded or any map interaction.
		mSearchMapFragment = SearchMapFragment.newInstance();
		mSearchMapView.setTitle("Search");
        // Passes the raw argument rather than mainBundle, so a null bundle skips all prefill.
        populateTakenData(extraBundle);
		changeHint("Choose a location");
	}

	@Override
	public void onMapLoaded() {
		loadMapData();
	}

	/**
	 * Places a marker for each side that already has a name and removes the other; only when
	 * neither side is set does it ask the tracker for the current position, whose answer zooms the
	 * camera. Example: origin set and destination empty gives a from marker, no to marker and no
	 * location request.
	 */
	private void loadMapData() {
        boolean needMyLocation = true;
        String temp = mOrigin.getName();
		if (temp != null) {
            needMyLocation = false;
			mSearchMapFragment.setFrom(new LatLng(mOrigin.getLat(), mOrigin
					.getLng()));
		} else {
			mSearchMapFragment.removeFromMarker();
		}
		if (mDestination.getName() != null) {
            needMyLocation = false;
			mSearchMapFragment.setTo(new LatLng(mDestination.getLat(),
					mDestination.getLng()));
		} else {
			mSearchMapFragment.removeToMarker();
		}
        if(needMyLocation){
            mGpsTracker.getCurrentLocation(MAP_CURRENT_LOCATION_REQUEST);
        }
	}

	/**
	 * Zooms to level 15 only when the user's current city matches the selected city, so the camera
	 * does not jump to a place outside the city being searched; a null position, from a failed
	 * request, changes nothing.
	 */
	private void zoomMapToCurrentLocation(LatLng latLng) {
		if (latLng != null) {
            if(TextUtils.equals(Raft.getRaft().getUserCurrentLocation(), Raft.getRaft().getUserSelectedLocation())){
                Log.e("SMP","In Selected City "+Raft.getRaft().getUserSelectedLocation());
                mSearchMapFragment.adjustCamera(
                        CameraUpdateFactory.newLatLngZoom(latLng, 15), false);
            }else{
                Log.e("SMP","Not In Selected City "+Raft.getRaft().getUserSelectedLocation());
            }
		}
	}

	@Override
	public void onClearFrom() {
		mSearchMapView.setFromFocusable();
		mSearchMapView.setSearchFrom("");
		mOrigin = new Origin();
		clearMapData();
	}

	@Override
	public void onClearTo() {
		mSearchMapView.setToFocusable();
		mSearchMapView.setSearchTo("");
		mDestination = new Origin();
		clearMapData();
	}

	/**
	 * Removes the marker of the side isFrom points to, and only while the map is shown.
	 */
	private void clearMapData() {
		if (isMapShown) {
			if (isFrom) {
				mSearchMapFragment.removeFromMarker();
			} else {
				mSearchMapFragment.removeToMarker();
			}
		}
	}

	@Override
	public void onClickMyLocation() {
		// Goes through the same path as a typed prediction, with the shown text as the marker
		// value and no place id.
		this.setSelectedSearch(MY_LOCATION, null);
		SearchCategory.getInstance().trackClicks(R.string.a_my_location);
	}

	@Override
	public void onMapLoadedFailed() {
		// The flag is cleared first so the toggle call below takes its normal branch to the places
		// list, and any later attempt to turn the map on only repeats the error.
		canToggleToMap = false;
		onMapToggleChanged(false);
		handleMapError();
	}

	@Override
	public void onMapTouched() {
		hideKeyBoard();
	}

	@Override
	public void onScrollTouched() {
		hideKeyBoard();
	}

	private void hideKeyBoard() {
		CodeSnippet.hideKeyboard(mSearchMapView.getActivity());
	}

	@Override
	public void onStartSearchMap() {
		mGpsTracker.connect();
	}

	@Override
	public void onStopSearchMap() {
		mGpsTracker.disconnect();
	}

	@Override
	public void onMapToggleChanged(boolean isChecked) {
		if (isChecked && !canToggleToMap) {
			handleMapError();
		} else {
			CodeSnippet.hideKeyboard(mSearchMapView.getActivity());
			isMapShown = isChecked;
			if (isChecked) {
				mSearchMapView.showMapView(mSearchMapFragment);
				changeHint("Choose a location");
			} else {
				mSearchMapView.showPlacesView(true);
				changeHint("Choose a location");
			}
			SearchCategory.getInstance().trackMapToggle(R.string.a_search_map_toggle);
		}
	}

	private void changeHint(String hint) {
		mSearchMapView.setFromHint(hint);
		mSearchMapView.setToHint(hint);
	}

	private void handleMapError() {
		mSearchMapView.setMapToggle(false);
		mSearchMapView.showMessage("Unable to load google map in your device");
	}

	@Override
	public void onClickFrom() {
		isFrom = true;
		mSearchMapView.setFromEnabled(false);
		mSearchMapView.setToEnabled(true);
	}

	private void setSearch(Origin origin) {
		String name = addNameIfFavourite(origin);
		if (isFrom) {
			mSearchMapView.setSearchFrom(name);
		} else {
			mSearchMapView.setSearchTo(name);
		}
	}

	// Shows "showName (placeName)" when the place has a display name differing from its address
	private String addNameIfFavourite(Origin origin) {
		String showName = origin.getShowName();
        String placeName = origin.getName();
        String originType = origin.getType();
        Log.i("SMP", "showName: "+showName);
        Log.i("SMP", "placeName: "+placeName);
        Log.i("SMP", "type: " + origin.getType());
        // Combines the names only when a display name exists, differs from the address and is not
        // empty, and the plain My Location text is left alone unless a type is set. Example: show
        // name Home and name 12 Main St give Home (12 Main St); show name My Location with type
        // MYL and name Park Rd give My Location (Park Rd).
        if(showName != null && (originType != null || !showName.equals(MY_LOCATION)) && placeName != null
                && showName.compareTo(placeName) != 0 && !showName.equals("")) {
            showName = showName + " (" + placeName + ")";
            placeName = showName;
        }
        return placeName;
	}

	@Override
	public void onClickTo() {
		isFrom = false;
		mSearchMapView.setToEnabled(false);
		mSearchMapView.setFromEnabled(true);
	}

	@Override
	public void onClickTime() {
        showTimePicker();
        SearchCategory.getInstance().trackClicks(R.string.a_clock_click);
	}

	@Override
	public void onClickSwap() {
		// Swaps the Origin objects, including their display names and types, before the view swaps
		// its fields, then tries to search with the new order.
		Origin temp = mOrigin;
		mOrigin = mDestination;
		mDestination = temp;
		mSearchMapView.swapFromAndTo();
		checkAndCallLetsRaft();
		SearchCategory.getInstance().trackClicks(R.string.a_toggle);
	}

	@Override
	public void onPreferenceClicked() {
		checkAndCallLetsRaft();
	}

	@Override
	public void onGetPredictiveData(PredictionsDto predictionsDto) {
		// The prediction text becomes the pending address, and the place id is resolved to
		// coordinates, answered in onGetLatlng.
		setSelectedSearch(predictionsDto.toString(),
				predictionsDto.getPlace_id());
	}

	@Override
	public void clearSelectedPlace() {
		if (isFrom) {
			onClearFrom();
		} else {
			onClearTo();
		}
	}


    @Override
    public void onSetFrom(String currentLocation) {
        // The argument is not read; the call only leaves device-location mode for the origin.
        showMyLocation = false;
    }

    @Override
	public void getLocationOption(boolean isFrom) {
		this.isFrom = isFrom;
	}

	@Override
	public void onGetOrigin(Bundle extraBundle) {
		populateTakenData(extraBundle);
	}

	@Override
	public void onGetPlaceDto(PlaceDto placeDto) {
		String place = placeDto.getLocationName();
		tempShowName = placeDto.getName();
		if (placeDto.getPlaceType() == PlaceDto.PlaceType.MY_PLACE) {
			tempType = "FAV";
		} else {
			tempType = "REC";
		}
		setData(place, new LatLng(placeDto.getLatitude(), placeDto
				.getLongitude()));
	}

    private Context getContext(){
        return Raft.getRaft().getApplicationContext();
    }

	@Override
	public void onClickMap(LatLng position) {
        String selectedCity = Raft.getRaft().getUserSelectedLocation();
        final String SEARCH_CHOOSE_WITHIN_CITY = "Choose a location within "+selectedCity+" city premises";
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        CityListDTO cityListDTOTemp = databaseHelper.select(getContext(), "citylist", "name= ?", new String[]{selectedCity}, CityListDTO.class, new HashMap<>());
        Bounds tempBounds = new Bounds(cityListDTOTemp.getMaxlat(),cityListDTOTemp.getMaxlon(),cityListDTOTemp.getMinlat(),cityListDTOTemp.getMinlon());
        if(CodeSnippet.isPointIntersectBound(tempBounds, position.latitude, position.longitude)){
            mSearchMapView.showProgressbar();
            tempLatLng = position;
            // Clearing the display name and type here makes onGetAddress use the address as the
            // display name and skip refreshing the cached device location.
            tempAddress = null;
            tempShowName = tempAddress;
            tempType = tempAddress;
            mGoogleLocation.getAddressAsync(position.latitude, position.longitude);
        }else{
            Log.i("OutCoverCity", "Yes");
            mSearchMapView.showMessage(SEARCH_CHOOSE_WITHIN_CITY);
        }
	}

	@Override
	public void onClickSearch() {
		if (validate(mOrigin.getName(), mDestination.getName())) {
			checkAndCallLetsRaft();
		}
		SearchCategory.getInstance().trackClicks(R.string.a_search);
	}

	@Override
	public void onClickRefresh() {
		// Skips validation and reopens the result card with the current origin, destination and
		// time.
		navigateToResultCard();
        SearchCategory.getInstance().trackClicks(R.string.a_refresh);
	}

    @Override
    public Bundle getCurrentOriginDestination() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Origin",mOrigin);
        bundle.putSerializable("Destination",mDestination);
        return bundle;
    }


    /**
     * This writes into the bundle received at creation, not a new one, so its source, destination,
     * time and placeEntryChoice keys are overwritten each time.
     */
    @Override
    public void navigateToPlaceEntryPage(String originType) {
        Bundle bundle = mainBundle;
        Log.e("SearchMapPresenter","navigateToPlaceEntryPage - "+originType);
        bundle.putSerializable("source",mOrigin);
        bundle.putSerializable("destination",mDestination);
        // Carried back by the place entry result, which populateTakenData reads the time from.
        bundle.putString("time", mTime);
        Log.e("SearchMapPresenter","mOrigin - "+mOrigin.getName());
        Log.e("SearchMapPresenter","mDestination - " + mDestination.getName());
        // Both branches store the same choice; they differ only in isFrom, which decides the side
        // the place chosen on return is written into.
        if(originType == "Origin") {
            isFrom = true;
            bundle.putString("placeEntryChoice", originType);
        }else{
            isFrom = false;
            bundle.putString("placeEntryChoice", originType);
        }
        mSearchMapView.navigateToPlaceEntryPage(bundle);
    }




    @Override
    public void setSavedOriginDestination(Bundle originDestination) {
        mOrigin = (Origin) originDestination.getSerializable("Origin");
        mDestination = (Origin) originDestination.getSerializable("Destination");
    }

    @Override
	public void onGetResults(int requestCode, int resultCode, Intent data) {
		Bundle extras = data.getExtras();
		PredictionsDto predictionsDto = new PredictionsDto();
	}

	/**
	 * Shows the first problem found and returns false, checking the start, then the end, then
	 * sameness. Example: start A, end A and no pending device location give the same-locations
	 * message; with showMyLocation set, the start may be null and compareTo is never reached
	 * because the flag is tested first.
	 */
	private boolean validate(String origin, String destination) {
		boolean isValidated = false;
		if ((origin != null && !origin.isEmpty()) || (this.showMyLocation)) {
			if ((destination != null) && (!destination.isEmpty())) {
                if(this.showMyLocation || origin.compareTo(destination) != 0) {
                    isValidated = true;
                }else{
                    mSearchMapView
                            .showMessage("Start and End locations are the same. Please select different locations");
                    SearchCategory.getInstance().trackToast(R.string.a_start_end_same);
                }
			} else {
                Log.i("SMP", "2");
				mSearchMapView.showMessage("Please enter End location");
			}
		} else {
            Log.i("SMP", "1");
			mSearchMapView.showMessage("Please enter Start location");
		}
		return isValidated;
	}

	/**
	 * Kept across calls so the dialog and its listeners are built once; the Now button drops it so
	 * the next opening starts from the current clock.
	 */
	private TimePickerDialog mTimePicker;

	private void showTimePicker() {
		// Reset on every showing so the first onTimeSet of this showing is accepted.
		cancelledPicker = false;
		if (mTimePicker == null) {
			Calendar mCurrentTime = Calendar.getInstance();
			int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mCurrentTime.get(Calendar.MINUTE);

			// The dialog opens at the current hour and minute in 12-hour display, as the final
			// false argument asks.
			mTimePicker = new TimePickerDialog(mSearchMapView.getActivity(),
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker timePicker,
								int selectedHour, int selectedMinute) {
                            // The flag is set before applying the time, so a repeated callback
                            // during the same showing does nothing.
                            if (!cancelledPicker) {
                                cancelledPicker = true;
                                Time time = new Time();
                                // Only hour and minute carry meaning; second, day, month and year
                                // are zero. Example: picking 6:30 PM gives set(0, 30, 18, 0, 0, 0)
                                // before formatting.
                                time.set(0, selectedMinute, selectedHour, 0, 0, 0);
                                mTime = CodeSnippet.getOrdinaryTime(time);
                                checkAndCallLetsRaft();
                                SearchCategory.getInstance().trackClicks(R.string.a_clock_done);
                            }
						}
					}, hour, minute, false);
            mTimePicker.setTitle("Select Start Time!");
            // Cancel only closes the picker; mTime keeps its previous value.
            mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelledPicker = true;
                }
            });

            mTimePicker.setButton(DialogInterface.BUTTON_NEUTRAL,
                    "Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelledPicker = true;
                            // An empty time means leaving now, and a search is attempted right
                            // away.
                            mTime = "";
                            mTimePicker = null;
                            checkAndCallLetsRaft();
                            SearchCategory.getInstance().trackClicks(R.string.a_clock_now);
                        }
                    });
			// Any way the dialog closes marks it as handled, so a late onTimeSet is ignored.
			mTimePicker
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							cancelledPicker = true;
						}
					});
		}
		// Applied on every showing, so the dialog can only be closed through its buttons, not by
		// the back key or an outside tap.
		mTimePicker.setCancelable(false);
		mTimePicker.setCanceledOnTouchOutside(false);
		mTimePicker.show();
	}

	@Override
	public void onFromItemSelected(int position) {
        // Picking a listed item for the start leaves device-location mode.
        showMyLocation = false;
	}

	@Override
	public void onToItemSelected(int position) {
	}

	/**
	 * Two paths. For My Location, a stale or missing cache triggers a fresh position request whose
	 * result runs through setMyLocationData and onGetAddress, while a fresh cache is applied at
	 * once. For anything else, the place id is resolved and the text kept as the address until
	 * onGetLatlng.
	 */
	private void setSelectedSearch(String place, String placeId) {
		mSearchMapView.showProgressbar();
		if (place.compareTo(MY_LOCATION) == 0) {
            if(!CodeSnippet.isSpecifiedDelay(mTakenTime, DELAY_TIME)) {
                // The cache is cleared before the request, so a failed request leaves nothing
                // stale; the non-null display name set next makes onGetAddress refresh the cache.
                clearTakenData();
                tempShowName = place;
                tempType = "MYL";
                // any request code not handled explicitly ends in setMyLocationData
                mGpsTracker.getCurrentLocation(99);
            }else{
                mSearchMapView.dismissProgressbar();
                tempShowName = place;
                tempType = "MYL";
                // This branch needs mCurrentAddress and mCurrentLatLng set together with
                // mTakenTime, as populateTakenData and the fresh-lookup path do.
                PlaceDto placeDto = new PlaceDto(Calendar.getInstance()
                        .getTimeInMillis(), tempAddress,PlaceDto.PlaceType.RECENT_PLACE);
                placeDto.setLocationName(mCurrentAddress);
                placeDto.setLatitude(mCurrentLatLng.latitude);
                placeDto.setLongitude(mCurrentLatLng.longitude);

                mSearchMapView.addRecentPlace(RECENT_CATEGORY, placeDto, false);
                setData(mCurrentAddress, mCurrentLatLng);
            }

		} else {
			tempLatLng = null;
			tempAddress = place;
			tempType = "DIR";
			mGoogleLocation.getLatLngByPlaceIdAsync(placeId);
		}
	}

	/**
	 * A null position means the request failed and ends the progress with a settings message;
	 * otherwise the position is cached and reverse geocoded, finishing in onGetAddress.
	 */
	private void setMyLocationData(LatLng position) {
		mCurrentLatLng = position;
		if (mCurrentLatLng == null) {
			mSearchMapView.dismissProgressbar();
			mSearchMapView.showMessage("Please modify your Location Settings");
		} else {
			tempLatLng = mCurrentLatLng;
			tempAddress = null;
			mGoogleLocation.getAddressAsync(mCurrentLatLng.latitude,
					mCurrentLatLng.longitude);
		}
	}

	/**
	 * Writes the pending selection into the side chosen by isFrom, updates its text and marker,
	 * and then tries to search unless the map is shown with both sides filled. Example: in the
	 * list view, setting the destination while the origin is set starts the search; on the map,
	 * the user has to press search.
	 */
	private void setData(String place, LatLng position) {
		Origin temp;
		if (isFrom) {
			temp = mOrigin;
		} else {
			temp = mDestination;
		}
		temp.setName(place);
		temp.setLat(position.latitude);
		temp.setLng(position.longitude);
		temp.setShowName(tempShowName);
		temp.setType(tempType);
		setSearch(temp);
		setMapData(position);
		if(!isMapShown || TextUtils.isEmpty(mOrigin.getName()) || TextUtils.isEmpty(mDestination.getName())){
			checkAndCallLetsRaft();
		}
	}

	private void setMapData(LatLng position) {
		if (isMapShown) {
			if (isFrom) {
				mSearchMapFragment.setFrom(position);
			} else {
				mSearchMapFragment.setTo(position);
			}
		}
	}

	@Override
	public void onEditPlace(PlaceDto placeDto) {
		boolean isAnyChange = false;
        String showName = mOrigin.getShowName();
        if(placeDto.getName().equals(showName)){
            isAnyChange = true;
            mOrigin.setName(placeDto.getLocationName());
            mOrigin.setLat(placeDto.getLatitude());
            mOrigin.setLng(placeDto.getLongitude());
            if(isFrom) {
                setSearch(mOrigin);
            }
        }
        showName = mDestination.getShowName();
        if(placeDto.getName().equals(showName)) {
            isAnyChange = true;
            mDestination.setName(placeDto.getLocationName());
            mDestination.setLat(placeDto.getLatitude());
            mDestination.setLng(placeDto.getLongitude());
            if(!isFrom) {
                setSearch(mDestination);
            }
        }
        if (isAnyChange) {
            onMapToggleChanged(isMapShown);
		}

	}

	@Override
	public void onClickPlace(PlaceDto placeDto) {
        // Unlike onGetPlaceDto, this always fills the destination.
        isFrom = false;
		String place = placeDto.getLocationName();
		tempShowName = placeDto.getName();
		if (placeDto.getPlaceType() == PlaceDto.PlaceType.MY_PLACE) {
			tempType = "FAV";
		} else {
			tempType = "REC";
		}
        setData(place, new LatLng(placeDto.getLatitude(), placeDto
				.getLongitude()));
	}

	/**
	 * Three cases. An easy search takes both sides and the time from the bundle and searches at
	 * once; a bundle with takenTime makes the cached device location the origin; otherwise the
	 * start shows My Location as pending when GPS is enabled, or the start field is selected for
	 * input. A missing searchCategory reads as 0.
	 */
	private void populateTakenData(Bundle extraBundle) {
		if (extraBundle != null) {
			mSearchCategory = extraBundle.getInt("searchCategory");
            Log.e(TAG,"mSearchCategory "+mSearchCategory);
			// The cache is read only when takenTime is present; missing coordinate keys read as
			// 0.0.
			if (extraBundle.containsKey("takenTime")) {
				mCurrentAddress = extraBundle.getString("currentAddress");
				mCurrentLatLng = new LatLng(extraBundle.getDouble("currentLatitude"), extraBundle.getDouble("currentLongitude"));
				mTakenTime = extraBundle.getLong("takenTime");
			}

            if(mSearchCategory == R.string.a_easy_search ){
                mOrigin = (Origin) extraBundle.getSerializable("source");
                Log.e(TAG,"mOrigin "+mOrigin.getName());
                mDestination = (Origin)extraBundle.getSerializable("destination");
                Log.e(TAG,"mOrigin "+mDestination.getName());
                mTime = extraBundle.getString("time");
                mSearchMapView.setSearchFrom(addNameIfFavourite(mOrigin));
                mSearchMapView.setSearchTo(addNameIfFavourite(mDestination));
                mSearchMapView.setToFocusable();
                checkAndCallLetsRaft();
            } else {

                if (extraBundle.containsKey("takenTime")) {
                    // This branch reads mCurrentLatLng, which the takenTime block above has just
                    // set.
                    mOrigin.setLat(mCurrentLatLng.latitude);
                    mOrigin.setLng(mCurrentLatLng.longitude);
                    mOrigin.setName(mCurrentAddress);
                    mOrigin.setShowName(MY_LOCATION);
                    mOrigin.setType("MYL");
                    mSearchMapView.setSearchFrom(addNameIfFavourite(mOrigin));
                    mSearchMapView.setToFocusable();
                } else {
                    if (mGpsTracker.isGPSEnabled(mSearchMapView.getActivity())) {
						mSearchMapView.setSearchFrom(MY_LOCATION);
                        // The actual position is fetched in onConnected, or in
                        // callMyLocationResultSearch when a search starts.
                        showMyLocation = true;
                        mSearchMapView.setToFocusable();
                    } else {
                        onClickFrom();
                    }
                }
            }
		}
	}

	@Override
	public boolean isOriginsFilled() {
        boolean isFilled = true;
        if(mDestination.getName() != null && (mOrigin.getName() != null || showMyLocation)){
            if(!this.showMyLocation && mOrigin.getName().compareTo(mDestination.getName()) == 0){
                mSearchMapView.showMessage("Start and End locations are the same. Please select different locations");
                isFilled = false;
            }
        }else if (mOrigin.getName() != null) {
            Log.i("SMP","3");
            mSearchMapView.showMessage("Please enter End location");
            isFilled = false;
        } else if (mDestination.getName() != null) {
            Log.i("SMP","4");
            mSearchMapView.showMessage("Please enter Start location");
            isFilled = false;
        }else{
            isFilled = false;
        }
		return isFilled;
	}

	/**
	 * Stamps the cache with the current time; the position itself was stored earlier by
	 * setMyLocationData.
	 */
	private void updateTakenData(String address) {
		mCurrentAddress = address;
		mTakenTime = Calendar.getInstance().getTimeInMillis();
	}

	private void clearTakenData() {
		mCurrentAddress = null;
		mCurrentLatLng = null;
		mTakenTime = -1;
	}

	@Override
	public void onGetAutoLocations(List<PredictionsDto> results) {
	}

	@Override
	public void onGetAddress(ResultsDto result, String address) {
		PlaceDto placeDto = new PlaceDto(Calendar.getInstance()
                .getTimeInMillis(), address,PlaceDto.PlaceType.RECENT_PLACE);
		placeDto.setLocationName(address);
		placeDto.setLatitude(tempLatLng.latitude);
		placeDto.setLongitude(tempLatLng.longitude);
		mSearchMapView.addRecentPlace(RECENT_CATEGORY, placeDto, false);
		if (tempShowName == null) {
			tempShowName = address;
		} else {
			updateTakenData(address);
		}
		setData(address, tempLatLng);
		mSearchMapView.dismissProgressbar();
	}

	@Override
	public void onGetLatlng(Double latitude, Double longitude) {
        // The prediction text serves as both the address and the display name.
        tempShowName = tempAddress;
        PlaceDto placeDto = new PlaceDto(Calendar.getInstance()
                .getTimeInMillis(), tempAddress,PlaceDto.PlaceType.RECENT_PLACE);
        placeDto.setLocationName(tempAddress);
        placeDto.setLatitude(latitude);
        placeDto.setLongitude(longitude);
        mSearchMapView.addRecentPlace(RECENT_CATEGORY, placeDto, false);
		setData(tempAddress, new LatLng(latitude, longitude));
		mSearchMapView.dismissProgressbar();
	}

	@Override
	public void onFailureLocation(CustomException customException) {
		mSearchMapView.dismissProgressbar();
		mSearchMapView.showMessage("Location issue encountered. Please select another location nearby");
		clearSelectedPlace();
		if (tempAddress == null) {
			clearTakenData();
		}
	}
    @Override
    public void onConnected() {
        // With the start shown as My Location, the position is fetched as soon as the tracker
        // connects.
        if (showMyLocation) {
            mGpsTracker.getCurrentLocation(MY_LOCATION_REQUEST);
        }
    }

    @Override
    public void onDisConnected() {
    }
	@Override
	public void onLocationReceived(int requestCode, final LatLng latLng) {
		if (MAP_CURRENT_LOCATION_REQUEST == requestCode) {
			zoomMapToCurrentLocation(latLng);
		} else if (MY_LOCATION_REQUEST == requestCode) {
            if(showMyLocation){
                // A separate GoogleLocation keeps this result away from the presenter's own
                // onGetAddress, which would record a recent place and call setData.
                GoogleLocation googleLocation = new GoogleLocation(new OnGoogleLocationListener(){
                    @Override
                    public void onGetAutoLocations(List<PredictionsDto> results) {

                    }

                    @Override
                    public void onGetAddress(ResultsDto result, String address) {
                        // Checked again because the user may have picked another start while the
                        // address was loading; showMyLocation stays set, so a later search still
                        // resolves the location through callMyLocationResultSearch.
                        if(showMyLocation) {
                            mOrigin.setName(address);
                            mOrigin.setLat(latLng.latitude);
                            mOrigin.setLng(latLng.longitude);
                            mOrigin.setShowName(MY_LOCATION);
                            mOrigin.setType("MYL");
                            String name = addNameIfFavourite(mOrigin);
                            mSearchMapView.setSearchFrom(name);
                            if (isMapShown) {
                                mSearchMapFragment.setFrom(latLng);
                            }
                        }
                    }

                    @Override
                    public void onGetLatlng(Double latitude, Double longitude) {

                    }

                    @Override
                    public void onFailureLocation(CustomException customException) {

                    }
                });
                googleLocation.getAddressAsync(latLng.latitude,
                        latLng.longitude);
            }
        } else if (API_MY_LOCATION_RESULT_SEARCH == requestCode) {
            // This resolves the device location just before searching. A null address or a failed
            // lookup keeps the origin unchanged and shows a message instead.
            GoogleLocation googleLocation = new GoogleLocation(new OnGoogleLocationListener(){
                @Override
                public void onGetAutoLocations(List<PredictionsDto> results) {

                }

                @Override
                public void onGetAddress(ResultsDto result, String address) {
                    mSearchMapView.dismissProgressbar();
                    if(address == null){
                        mSearchMapView.showMessage("Unable to find your location. You can still raft somewhere.");
                    }else{
                        mOrigin.setLat(latLng.latitude);
                        mOrigin.setLng(latLng.longitude);
                        mOrigin.setName(address);
                        mOrigin.setShowName(MY_LOCATION);
                        mOrigin.setType("MYL");
                        // Clearing the flag before calling back means checkAndCallLetsRaft now
                        // compares the two names and searches instead of requesting the location
                        // again.
                        showMyLocation = false;
                        checkAndCallLetsRaft();
                    }
                }

                @Override
                public void onGetLatlng(Double latitude, Double longitude) {

                }

                @Override
                public void onFailureLocation(CustomException customException) {
                    mSearchMapView.dismissProgressbar();
                    mSearchMapView.showMessage("Unable to find your location. You can still raft somewhere.");
                }
            });
            googleLocation.getAddressAsync(latLng.latitude,
                    latLng.longitude);
        } else{
			setMyLocationData(latLng);
		}
	}

	@Override
	public void onLocationFailed(int requestCode) {
		if (MAP_CURRENT_LOCATION_REQUEST == requestCode) {
			zoomMapToCurrentLocation(null);
        } else if(MY_LOCATION_REQUEST == requestCode) {
            // a failed background lookup of the user's location is ignored
        } else if (API_MY_LOCATION_RESULT_SEARCH == requestCode) {
            mSearchMapView.dismissProgressbar();
            mSearchMapView.showMessage("Please modify your Location Settings");
            SearchCategory.getInstance().trackToast(R.string.a_modify_location);
		} else
			setMyLocationData(null);
	}

    @Override
    public void onLocationUpdated(LatLng latLng){

    }
	
	@Override
	public List<PredictionsDto> onFilter(int viewId,CharSequence constraint) {
		GoogleAutoResponseDto autoResponseDto = mGoogleLocation
				.autoComplete(constraint.toString(), mGpsTracker.getLastKnownLocation());
		List<PredictionsDto> autoList = autoResponseDto.getPredictions();
		if (autoList != null && autoList.size() > 0) {
			autoList.add(new PredictionsDto());
		}
        return autoList;
	}

    /**
     * Keeps only predictions whose text contains Tamil, in their original order; an empty input
     * gives an empty list.
     */
    private List<PredictionsDto> getTamilFilterData(List<PredictionsDto> predictionsList) {
        List<PredictionsDto> tempPredictionList = new ArrayList<>();
        for (PredictionsDto predictionsDto : predictionsList) {
            if (predictionsDto.toString().contains("Tamil")) {
                tempPredictionList.add(predictionsDto);
            }
        }
        return tempPredictionList;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent,
                        PredictionsDto data, int viewType) {
		View inflateView;
		if (data.getPlace_id() == null) {
			inflateView = mInflater.inflate(
					R.layout.inflater_powerd_by_google, null);
		} else {
			inflateView = mInflater.inflate(R.layout.inflater_spinner_item,
					null);
			((TextView) inflateView).setText(data.getDescription());
		}
		return inflateView;
	}
	
    /**
     * Decides whether a search can start. A pending device-location origin is resolved first,
     * identical names clear the side being edited and warn, different names search, and a missing
     * side only produces a message. Example: origin Park Rd and destination Park Rd clear the
     * active side and show the same-locations message.
     */
    private void checkAndCallLetsRaft() {
        Log.e(TAG,"checkAndCallLetsRaft "+mTime);
        if(mDestination.getName() != null && (mOrigin.getName() != null || showMyLocation)){
            Log.e("SMP","checkAndCallLetsRaft");
            if(showMyLocation){
                Log.e("SMP","showMyLocation "+showMyLocation);
                callMyLocationResultSearch();
            }else if(mOrigin.getName().compareTo(mDestination.getName()) == 0){
                Log.e("SMP","mDestination = Origin "+showMyLocation);
                clearSelectedPlace();
                mSearchMapView.showMessage("Start and End locations are the same. Please select different locations");
                SearchCategory.getInstance().trackToast(R.string.a_start_end_same);
            }else{
                Log.e("SMP","searchResult "+showMyLocation);
                searchResult();
            }
        }else if (mOrigin.getName() != null) {
            Log.e("SMP","mOrigin.getName() "+mOrigin.getName());
            Log.i("SMP","5");
            mSearchMapView.showMessage("Please enter End location");
        } else if (mDestination.getName() != null) {
            Log.e("SMP","mDestination.getName() "+mDestination.getName());
            Log.i("SMP","6");
            mSearchMapView.showMessage("Please enter Start location");
        }
    }

	/**
	 * Needs both a network connection and enabled GPS; the progress bar shown here is dismissed by
	 * the search-code callbacks in onLocationReceived and onLocationFailed.
	 */
	private void callMyLocationResultSearch() {
		if (CodeSnippet.hasNetworkConnection()) {
			if (mGpsTracker.isGPSEnabled(mSearchMapView.getActivity())) {
                mSearchMapView.showProgressbar();
                mGpsTracker.getCurrentLocation(API_MY_LOCATION_RESULT_SEARCH);
            } else {
                mSearchMapView.showMessage("Please modify your Location Settings");
                SearchCategory.getInstance().trackToast(R.string.a_modify_location);
            }
        } else {
            mSearchMapView
                    .showMessage("Unable to connect to the internet. Please check the internet connection settings");
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);
        }
    }
	/**
	 * Records whether the search started from the map or the text fields, then opens the result
	 * card.
	 */
	private void searchResult() {
        if(isMapShown) {
            SearchCategory.getInstance().trackNormalSearch(R.string.a_from_map);
        } else {
            SearchCategory.getInstance().trackNormalSearch(R.string.a_from_text);
        }
		navigateToResultCard();
	}

	/**
	 * Hands the result card the source, destination and time under the keys populateTakenData also
	 * reads. A non-normal category is reported once as an easy search and then reset, so later
	 * searches report as normal; one named city uses its own tracking call.
	 */
	private void navigateToResultCard() {
		mSearchMapView.showRefresh();
		Bundle originDestination = new Bundle();
		originDestination.putSerializable("source", mOrigin);
		originDestination.putSerializable("destination", mDestination);
		originDestination.putString("time", mTime);
		mSearchMapView.showResultCard(originDestination);
		if (mSearchCategory == R.string.a_normal_search) {
			if (Raft.getRaft().getUserSelectedLocation() != null) {

				if (Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {

					SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_search_result_normal);

				} else {
					SearchCategory.getInstance().trackResultCard(R.string.a_search_result_normal);
				}

			} else {
				SearchCategory.getInstance().trackResultCard(R.string.a_search_result_normal);
			}
		} else {
			mSearchCategory = R.string.a_normal_search;

			if (Raft.getRaft().getUserSelectedLocation() != null) {

				if (Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {

					SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_search_result_easy);

				} else {
					SearchCategory.getInstance().trackResultCard(R.string.a_search_result_easy);
				}

			} else {
				SearchCategory.getInstance().trackResultCard(R.string.a_search_result_easy);
			}
		}
	}
    @Override
    public void onSearchTimeChanged(String time){
        Log.e(TAG,"onSearchTimeChanged "+time);
        mTime = time;
        checkAndCallLetsRaft();
    }

}
