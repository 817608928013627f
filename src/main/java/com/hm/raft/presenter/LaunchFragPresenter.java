/*
 * Drives the launch screen. The GPS tracker supplies fixes, which are checked against stored city
 * bounding boxes, and a reverse-geocoded address is shown in the view. Saved places are loaded,
 * added, edited and deleted through PlaceModel, and the city-change API goes through
 * CityChangeModel. Asynchronous answers come back to the same instance through listener callbacks,
 * told apart by task ids or request codes. State shared across calls: alertType decides what a tap
 * on the address label does, and the cached fix, address and time are forwarded to the search
 * screen. The GPS tracker must be connected (onStartLaunchFrag) before onConnected can start a
 * location refresh.
 */
package com.hm.raft.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.Address;
import com.hm.library.google_location.Bounds;
import com.hm.library.google_location.GoogleLocation;
import com.hm.library.google_location.PredictionsDto;
import com.hm.library.google_location.ResultsDto;
import com.hm.library.gps.GPSTracker;
import com.hm.library.gps.OnLocationUpdateListener;
import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.common.event_tracking.LaunchCategory;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.CityChangeModel;
import com.hm.raft.model.LauncherModel;
import com.hm.raft.model.PlaceModel;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.common.CityModel;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.FunctionDto;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.responsedto.APIStatusDto;
import com.hm.raft.model.dto.responsedto.AllPlaces;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.listener.OnDataAccessListener;
import com.hm.raft.model.listener.OnGoogleLocationListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.ILaunchFragPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.LaunchFragView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements every listener interface itself, so GPS, geocoding, data-access and API callbacks all
 * arrive here. Each callback has to work out from its task id or request code which request it is
 * answering.
 */
public class LaunchFragPresenter implements ILaunchFragPresenter, OnLocationUpdateListener, OnGoogleLocationListener, Constants, OnDataAccessListener, IModelListener {
    private final String TAG = "LaunchFragPresenter";
    private static final int MYPLACE_CATEGORY = 0;
    private LaunchFragView mLaunchFragView;
    private LauncherModel mLauncherModel;
    private GPSTracker mGpsTracker;
    private GoogleLocation mGoogleLocation;
    /**
     * Chooses the action in onClickAddressLabel: 0 means offline (opens network settings), 1 means
     * GPS off (opens location settings), 2 and 4 open the out-of-city screen, and 3 retries the
     * location. -1 and 5 do nothing on tap.
     */
    private int alertType = -1;
    /**
     * -1 means no resolved address is cached. updateTakenData sets it to the current epoch
     * milliseconds once geocoding succeeds, and navigateToSearch forwards the cached location only
     * when it is not -1.
     */
    private long mTakenTime = -1;
    private PlaceDto mHomePlace, mWorkPlace;
    /**
     * Built with this presenter as its listener. Each call returns a task id that onSuccessfulData
     * later matches against the fields below.
     */
    PlaceModel mPlaceModel;
    /**
     * Location that had been fetched recently
     */
    private LatLng mCurrentLatLng;
    private String mCurrentAddress;

    /**
     * Time in milliseconds
     */
    private static final long DELAY_TIME = 15 * 1000;

    /**
     * Request codes passed to navigateToFavourite and matched again in onGetResults. 24 and 25 are
     * used when the stored home or work entry has no location name yet.
     */
    private static final int ADD_FAVOURITE_REQUEST = 22;
    private static final int EDIT_FAVOURITE_REQUEST = 23;
    private static final int RAFT_TO_HOME_REQUEST = 24;
    private static final int RAFT_TO_OFFICE_REQUEST = 25;
    /**
     * Task ids returned by PlaceModel; -1 means no request has been made. onSuccessfulData
     * compares each incoming id against these in a fixed order.
     */
    private int addPlaceTaskId = -1;
    private int myPlaceTaskId = -1;
    private int recentPlaceTaskId = -1;
    private int updatePlaceId = -1;
    private int deletePlaceTaskId = -1;
    private int homeDataTaskId = -1;
    private int workDataTaskId = -1;

    /**
     * Holds the home or work place chosen in callSearchAPI while the API_LOCATION_REQUEST fix is
     * pending. setSearchData reads it to build the destination.
     */
    private PlaceDto tempPlaceDto;
    CityModel cityModel = null;
    /**
     * Fix delivered for API_LOCATION_REQUEST. onLocationFailed sets it to null so that
     * setSearchData takes its "modify settings" branch.
     */
    private LatLng tempLatLng;
    /**
     * Separates the one-shot fix that callSearchAPI requests from the refresh that
     * refreshCurrentLocation requests with code 99. onLocationReceived and onLocationFailed branch
     * on it.
     */
    private static final int API_LOCATION_REQUEST = 44;


    public LaunchFragPresenter() {

    }

    /**
     * Wires the view, both models, a GPS tracker bound to the view's activity, and a
     * GoogleLocation that reports to this presenter. The public no-argument constructor leaves all
     * of these null, so callers need this factory.
     */
    public static ILaunchFragPresenter newInstance(LaunchFragView launchFragView) {
        LaunchFragPresenter launcherFragPresenter = new LaunchFragPresenter();
        launcherFragPresenter.mLaunchFragView = launchFragView;
        launcherFragPresenter.mLauncherModel = new LauncherModel();
        launcherFragPresenter.mPlaceModel = new PlaceModel(launcherFragPresenter);
        launcherFragPresenter.mGpsTracker = new GPSTracker(launchFragView.getActivity(), launcherFragPresenter);
        launcherFragPresenter.mGoogleLocation = new GoogleLocation(launcherFragPresenter);

        return launcherFragPresenter;
    }

    @Override
    public void onCreateLaunchFrag() {

        // The result arrives in onSuccessfulData under mAllPlaceTaskId and is pushed to the view
        // through refreshFavourite.
        mAllPlaceTaskId = mPlaceModel.getAllPlaces();

    }

    private int mAllPlaceTaskId = -1;
    /**
     * add, update, addHome and addWork all share this id, so only the most recent of those
     * requests is recognised when its result arrives.
     */
    private int mFavPlaceTaskId = -1;


    @Override
    public void onStartLaunchFrag() {
        // Once the tracker connects, onConnected decides whether a fresh fix is needed.
        mGpsTracker.connect();
    }

    @Override
    public void onStopLaunchFrag() {
        mGpsTracker.disconnect();
    }

    @Override
    public void onClickAddress() {
        // refreshCurrentLocation clears the cached data first, so a tap always requests a new fix,
        // even within DELAY_TIME.
        refreshCurrentLocation();
        LaunchCategory.getInstance().trackClicks(R.string.a_click_refresh_address);

    }

    /**
     * Target of the last city-change request. onSuccessfulApi copies it into the user's selected
     * location.
     */
    private String toCity = "";

    @Override
    public void changeCity(String fromCity, String toCity) {
        // The tracking call after this if/else runs whether or not a request was sent.
        if (CodeSnippet.hasNetworkConnection()) {
            Raft raft = Raft.getRaft();
            CityChangeModel cityChangeModel = new CityChangeModel(this);
            cityChangeModel.callCityChangeApi(raft.getRaftUserId(), fromCity, toCity);
            // Kept so onSuccessfulApi can apply it as the selected city when the API reports
            // success.
            this.toCity = toCity;
        } else {
            mLaunchFragView.showMessage("Unable to connect to the internet. Please check the internet connection settings");
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);

        }
        CueCategory.getInstance().trackCityChange(R.string.a_changing_city);


    }

    @Override
    public void onClickAddressLabel() {
        Log.e(TAG, "onClickAddressLabel " + alertType);
        // alertType is set by refreshCurrentLocation, setCurrentLocation, checkCity, onGetAddress,
        // onFailureLocation and onLocationReceived. Whatever banner was shown last decides the
        // action here.
        if (alertType != -1) {
            switch (alertType) {
                case 0:
                    CodeSnippet.showNetworkSettings(mLaunchFragView.getActivity());
                    LaunchCategory.getInstance().trackClicks(R.string.a_click_internet_settings);
                    break;
                case 1:
                    CodeSnippet.showGpsSettings(mLaunchFragView.getActivity());
                    LaunchCategory.getInstance().trackClicks(R.string.a_click_location_settings);
                    break;
                case 2:
                    mLaunchFragView.navigateToOutOfCity();
                    LaunchCategory.getInstance().trackClicks(R.string.a_click_out_of_city);
                    break;
                case 3:
                    refreshCurrentLocation();
                    break;
                case 4:
                    mLaunchFragView.navigateToOutOfCity();
                    LaunchCategory.getInstance().trackClicks(R.string.a_click_out_of_city);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After this, navigateToSearch stops forwarding the old location, and onConnected's delay
     * check no longer sees a recent fix.
     */
    private void clearTakenData() {
        mCurrentAddress = null;
        mCurrentLatLng = null;
        mTakenTime = -1;
    }

    /**
     * Checks the network first, then GPS. Only when both are available is a progress message shown
     * and a fix requested with code 99; the answer arrives in onLocationReceived or
     * onLocationFailed. Otherwise alertType is set to 0 or 1 so a tap opens the matching settings
     * screen.
     */
    private void refreshCurrentLocation() {
        clearTakenData();
        if (CodeSnippet.hasNetworkConnection()) {
            if (!mGpsTracker.isGPSEnabled(mLaunchFragView.getActivity())) {
                alertType = 1;
                mLaunchFragView.setAlertMessage("Unable to locate you. Tap here to change Location Settings.");
                LaunchCategory.getInstance().trackMessage(R.string.a_location_settings_message);
            } else {
                alertType = -1;
                mLaunchFragView.showProgressMessage();
                mGpsTracker.getUpdatedCurrentLocation(99);
            }
        } else {
            alertType = 0;
            mLaunchFragView.setAlertMessage("You are offline. Tap here to change Internet Settings.");
            LaunchCategory.getInstance().trackMessage(R.string.a_internet_settings_message);
        }

    }

    /**
     * Besides the result, this stores the first matching city name as the user's current location.
     * Callers rely on that side effect. City rows are looked up by ids 0 to count-1. With no
     * cities, or no bounding box containing the point, it returns true and clears the stored
     * current location.
     */
    public boolean isOutOfCity(LatLng position) {
        Raft raft = Raft.getRaft();
        int cityCount = raft.getNumOfCities();
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();

        for (int i = 0; i < cityCount; i++) {
            CityListDTO cityListDTOTemp = databaseHelper.select(getContext(), "citylist", "id= ?", new String[]{Integer.toString(i)}, CityListDTO.class, new HashMap<>());
            Bounds bounds = new Bounds(cityListDTOTemp.getMaxlat(), cityListDTOTemp.getMaxlon(), cityListDTOTemp.getMinlat(), cityListDTOTemp.getMinlon());
            // Boxes are tested in id order and the first hit wins. If two boxes overlap, the city
            // with the lower id is the one stored.
            if (CodeSnippet.isPointIntersectBound(bounds, position.latitude, position.longitude)) {
                raft.setUserCurrentLocation(cityListDTOTemp.getName());
                return false;
            }
        }
        raft.setUserCurrentLocation(null);
        return true;
    }


    private Context getContext() {
        return Raft.getRaft().getApplicationContext();
    }


    /**
     * True only when a current city was found and it equals the selected city. A null current city
     * gives false even when no city is selected either.
     */
    private boolean isUserLocationSame() {
        Raft raft = Raft.getRaft();
        String currentLocation = raft.getUserCurrentLocation();
        String selectedLocation = raft.getUserSelectedLocation();
        return (currentLocation != null) && currentLocation.equals(selectedLocation);
    }

    /**
     * Handles a refresh fix. In the selected city, it reverse-geocodes so onGetAddress can show
     * the address. Inside some other known city, it shows a welcome banner (alertType 5). Outside
     * every city, it shows the outside banner (alertType 4). With a null fix, it shows the retry
     * banner (alertType 3).
     */
    private void setCurrentLocation(LatLng latLng) {
        mCurrentLatLng = latLng;
        if (mCurrentLatLng != null) {
            // The return value is ignored; this call only updates the stored current city so that
            // isUserLocationSame compares against this fix.
            isOutOfCity(latLng);
            if (isUserLocationSame()) {
                mGoogleLocation.getAddressAsync(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
            } else if (!isOutOfCity(latLng)) {
                alertType = 5;
                String alertMessage = "Welcome to " + Raft.getRaft().getUserSelectedLocation() + ". Tap on the button below to continue.";
                mLaunchFragView.setAlertMessage(alertMessage);
            } else {
                alertType = 4;
                String alertMessage = "Looks like you are outside " + Raft.getRaft().getUserSelectedLocation() + ". Tap for more. ";
                mLaunchFragView.setAlertMessage(alertMessage);
            }
        } else {
            alertType = 3;
            Log.i("setCurrentLocation", "setAlertMessage");
            mLaunchFragView.setAlertMessage("Unable to find your location. You can still raft somewhere.");
            LaunchCategory.getInstance().trackMessage(R.string.a_no_address);
        }
    }


    @Override
    public void onClickHome() {
        mLaunchFragView.showProgressbar();
        // The answer is handled in onSuccessfulData. An entry without a location name opens the
        // favourite editor; otherwise a search toward home starts.
        homeDataTaskId = mPlaceModel.getHomeData();

    }

    @Override
    public void onClickWork() {

        mLaunchFragView.showProgressbar();
        workDataTaskId = mPlaceModel.getWorkData();

    }


    @Override
    public void checkCity() {
        // Shows the same banner as the outside-city branch of setCurrentLocation, and alertType 4
        // makes a tap open the out-of-city screen.
        alertType = 4;
        String alertMessage = "Looks like you are outside " + Raft.getRaft().getUserSelectedLocation() + ". Tap for more. ";
        mLaunchFragView.setAlertMessage(alertMessage);
    }

    /**
     * Without a cached fix, it shows a toast and opens search with an empty origin. When the fix
     * lies outside every city and a city is selected, it does the same with an out-of-city
     * message. Otherwise it reverse-geocodes the cached fix and opens search from "My Location".
     */
    @Override
    public void onClickPlace(Origin destination) {
        Log.e(TAG, "" + destination);
        Origin origin = new Origin();
        if (mCurrentLatLng == null) {
            Log.e(TAG, "mCurrentLatLng " + mCurrentLatLng);
            mLaunchFragView.showMessage("Please modify your Location Settings");
            SearchCategory.getInstance().trackToast(R.string.a_modify_location);


            navigateToSearch(origin, destination, null, R.string.a_easy_search);
        } else {
            if (isOutOfCity(mCurrentLatLng)) {
                String selectedCity = Raft.getRaft().getUserSelectedLocation();
                // With no selected city, the code falls through to geocoding even though the fix
                // lies outside every city.
                if (selectedCity == null) {
                } else {
                    mLaunchFragView.showMessage("Your current location is out of " + selectedCity);
                    navigateToSearch(origin, destination, null, R.string.a_easy_search);
                    return;
                }
            }
            mLaunchFragView.dismissProgressbar();
            // A separate GoogleLocation with its own listener sends the result here instead of to
            // the presenter's onGetAddress, which would rewrite the address banner and the cached
            // time.
            GoogleLocation googleLocation = new GoogleLocation(new OnGoogleLocationListener() {
                @Override
                public void onGetAutoLocations(List<PredictionsDto> predictionsDtos) {

                }

                @Override
                public void onGetAddress(ResultsDto resultsDto, String address) {
                    if (address == null) {
                        mLaunchFragView.showMessage("Unable to find your location. You can still raft somewhere.");
                    } else {
                        Log.e(TAG, "" + address);
                        Origin origin = new Origin();
                        // Reads the field when the callback runs, not at the time of the click, so
                        // a refresh in between changes the origin coordinates.
                        origin.setLat(mCurrentLatLng.latitude);
                        origin.setLng(mCurrentLatLng.longitude);
                        origin.setName(address);
                        origin.setShowName("My Location");
                        origin.setType("MYL");
                        navigateToSearch(origin, destination, null, R.string.a_easy_search);
                    }
                    mLaunchFragView.dismissInsideProgress();


                }

                @Override
                public void onGetLatlng(Double latitude, Double longitude) {

                }

                @Override
                public void onFailureLocation(CustomException customException) {
                    mLaunchFragView.dismissInsideProgress();

                }
            });
            mLaunchFragView.showInsideProgress();
            googleLocation.getAddressAsync(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
        }

    }


    @Override
    public void onClickLetsRaft() {
        // Passes no origin, destination or time. navigateToSearch still adds the cached location
        // when one exists.
        navigateToSearch(null, null, null, R.string.a_normal_search);
        LaunchCategory.getInstance().trackClicks(R.string.a_click_lets_raft);
    }


    @Override
    public void onAddClickFavourite(int position) {
        mLaunchFragView.navigateToFavourite(null, position);
    }


    @Override
    public void setSelectedCity() {

    }

    @Override
    public void onClickViralityShare() {

    }

    @Override
    public void callUserSelectCity() {

    }

    @Override
    public void navigateToFav(int position) {
        mLaunchFragView.navigateToFavourite(null, position);
    }


    @Override
    public void onGetResults(int requestCode, int resultCode, Intent dataIntent) {

        // Cancelled or failed results are ignored. Every handled branch reads the PlaceDto from
        // the "favouriteResult" extra.
        if (Activity.RESULT_OK == resultCode) {
            Log.e(TAG, "onGetResults Called " + resultCode);
            Log.e(TAG, "onGetResults requestCode " + requestCode);
            switch (requestCode) {
                case ADD_FAVOURITE_REQUEST:
                    addFavourite(MYPLACE_CATEGORY, (PlaceDto) dataIntent.getSerializableExtra("favouriteResult"));
                    mLaunchFragView.showMessage("Favourite location saved successfully");
                    break;
                case EDIT_FAVOURITE_REQUEST:
                    PlaceDto placeDto = (PlaceDto) dataIntent.getSerializableExtra("favouriteResult");
                    updateFavourite(MYPLACE_CATEGORY, placeDto);
                    // compareTo equal to 0 means an exact, case-sensitive match. It only chooses
                    // which tracking event fires; the update above runs in every case.
                    if (placeDto.getName().compareTo("Home") == 0) {
                        SearchCategory.getInstance().trackActions(R.string.a_save_home_from_search);
                    } else if (placeDto.getName().compareTo("Work") == 0) {
                        SearchCategory.getInstance().trackActions(R.string.a_save_work_from_search);

                    }
                    break;
                case RAFT_TO_HOME_REQUEST:
                    addHome(MYPLACE_CATEGORY, (PlaceDto) dataIntent.getSerializableExtra("favouriteResult"));
                    break;
                case RAFT_TO_OFFICE_REQUEST:
                    addWork(MYPLACE_CATEGORY, (PlaceDto) dataIntent.getSerializableExtra("favouriteResult"));
                    break;

                default:
                    break;
            }

        }
    }

    private void updateFavourite(int category, PlaceDto placeDto) {
        mFavPlaceTaskId = mPlaceModel.updatePlace(placeDto);
    }

    private void addFavourite(int category, PlaceDto placeDto) {
        mLaunchFragView.showProgressbar();
        // Uses the current time in milliseconds as the id. Ids 0 and 1 are used for the home and
        // work slots in addHome and addWork.
        placeDto.setId(Calendar.getInstance().getTimeInMillis());
        placeDto.setPlaceType(PlaceDto.PlaceType.MY_PLACE);
        mFavPlaceTaskId = mPlaceModel.addPlace(placeDto);
    }

    private void addHome(int category, PlaceDto placeDto) {
        Log.e(TAG, "Home " + placeDto.getLocationName());
        mLaunchFragView.showProgressbar();
        // Id 0 is the home slot, so updatePlace writes the home entry instead of adding a new
        // place.
        placeDto.setId(0L);
        placeDto.setPlaceType(PlaceDto.PlaceType.MY_PLACE);
        mFavPlaceTaskId = mPlaceModel.updatePlace(placeDto);
    }

    private void addWork(int category, PlaceDto placeDto) {
        Log.e(TAG, "Work " + placeDto.getLocationName());
        mLaunchFragView.showProgressbar();
        // Id 1 is the work slot, the counterpart of home's 0 in addHome.
        placeDto.setId(1L);
        placeDto.setPlaceType(PlaceDto.PlaceType.MY_PLACE);
        mFavPlaceTaskId = mPlaceModel.updatePlace(placeDto);
    }

    private PlaceDto DeletePlaceDto;

    @Override
    public void removeFavourite(int category, PlaceDto placeDto) {

        // When the delete result arrives, onSuccessfulData reloads all places so the view drops
        // the removed entry.
        deletePlaceTaskId = mPlaceModel.deletePlace(placeDto.getId());
        Log.e(TAG, "deleteTaskId " + deletePlaceTaskId);
        DeletePlaceDto = placeDto;
    }


    @Override
    public void onSuccessfulApi(Object obj) {
        Raft.getRaft().setUserSelectedLocation(toCity);
    }

    @Override
    public void onFailureApi(CustomException exception) {

    }

    @Override
    public void onSuccessfulData(int taskId, Object o) {
        Log.e(TAG, "onSuccessfulData Called TaskId " + taskId);
        if (mAllPlaceTaskId == taskId) {
            // Only an AllPlaces result updates myPlaces and the view; any other object leaves the
            // list as it was.
            if (o != null && o instanceof AllPlaces) {
                Log.e(TAG, "AllPlaces");
                AllPlaces allPlaces = (AllPlaces) o;
                myPlaces = allPlaces.getMyPlaces();
                for (PlaceDto p : myPlaces) {
                    Log.e(TAG, "AllPlaces " + CodeSnippet.getJsonStringFromObject(p, PlaceDto.class));
                }
                refreshFavourite(myPlaces);

            }


        } else if (mFavPlaceTaskId == taskId) {
            //Manual Refresh

            if (o != null) {
                // After a successful add or update, the full list is reloaded so the view shows
                // the stored state instead of a local guess.
                APIStatusDto status = (APIStatusDto) o;
                Log.d("Trap", "" + CodeSnippet.getJsonStringFromObject(status, APIStatusDto.class));
                if (status.isResultOk()) {
                    mAllPlaceTaskId = mPlaceModel.getAllPlaces();
                }
            }
        } else if (homeDataTaskId == taskId) {
            try {
                PlaceDto placeDto = (PlaceDto) o;
                // A null location name means the home slot has not been set up. The editor opens
                // with its name field disabled and request code 24, and its result returns through
                // onGetResults to addHome.
                if (placeDto.getLocationName() == null) {

                    Bundle args = new Bundle();
                    args.putSerializable("favourite", placeDto);
                    args.putBoolean("isFavNameEnabled", false);
                    mLaunchFragView.navigateToFavourite(args, RAFT_TO_HOME_REQUEST);
                } else {
                    callSearchAPI(placeDto);
                    SearchCategory.getInstance().trackEasySearch(R.string.a_raft_to_home);

                }
            } catch (Exception e) {
                ExceptionTracker.track(e);
            }
        } else if (workDataTaskId == taskId) {
            try {

                PlaceDto placeDto = (PlaceDto) o;
                // Same flow as home, with request code 25; the editor's result reaches addWork.
                if (placeDto.getLocationName() == null) {
                    Bundle args = new Bundle();
                    args.putSerializable("favourite", placeDto);
                    args.putBoolean("isFavNameEnabled", false);
                    mLaunchFragView.navigateToFavourite(args, RAFT_TO_OFFICE_REQUEST);
                } else {
                    callSearchAPI(placeDto);
                    SearchCategory.getInstance().trackEasySearch(R.string.a_raft_to_work);
                }
            } catch (Exception e) {
                ExceptionTracker.track(e);
            }

        } else if (deletePlaceTaskId == taskId) {
            mAllPlaceTaskId = mPlaceModel.getAllPlaces();
        }
        mLaunchFragView.dismissProgressbar();

    }

    @Override
    public void onFailureData(int taskId, CustomException exception) {
        Log.e(TAG, "onFailureData Called");
        mLaunchFragView.dismissProgressbar();
        mLaunchFragView.showMessage(exception.getException());
    }

    private List<PlaceDto> myPlaces;

    @Override
    public void onGetAutoLocations(List<PredictionsDto> results) {

    }

    @Override
    public void onGetAddress(ResultsDto resultsDto, String address) {
        updateTakenData(address);
        String mainAddress = getMainAddress(resultsDto.getAddress());
        if (!mainAddress.isEmpty()) {
            String subAddress = getSubAddress(resultsDto.getAddress());
            mLaunchFragView.setAddress(mainAddress, subAddress);
            LaunchCategory.getInstance().trackMessage(R.string.a_address_message);

        } else {
            alertType = 3;
            mLaunchFragView.setAlertMessage("Unable to find your location. You can still raft somewhere.");
            LaunchCategory.getInstance().trackMessage(R.string.a_no_address);
        }
    }

    private void updateTakenData(String address) {
        mCurrentAddress = address;
        mTakenTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Tries sublocality level 1, then 2, then 3, then the route. It returns null when all four are
     * missing.
     */
    private String getSubLocality(Address address) {
        String subLocality = address.getSublocality_level_1();
        if (subLocality == null) {
            subLocality = address.getSublocality_level_2();
            if (subLocality == null) {
                subLocality = address.getSublocality_level_3();
                subLocality = subLocality != null ? subLocality : address.getRoute();
            }
        }
        return subLocality;
    }

    /**
     * Extracts the main address of the current location.
     *
     * @param address Contains the fetched address components
     * @return Main address of the current location, empty if none is found
     */
    private String getMainAddress(Address address) {
        // Joins street number, route, sublocality 3 and sublocality 2 in that order with ", " and
        // skips nulls. Example: "12", "Main St", null and "North" give "12, Main St, North".
        String resultMainAddress = "";
        if (address.getStreetNumber() != null) {
            resultMainAddress = address.getStreetNumber();
        }
        if (address.getRoute() != null) {
            if (resultMainAddress.equals("")) {
                resultMainAddress = address.getRoute();
            } else {
                resultMainAddress += ", " + address.getRoute();
            }
        }
        if (address.getSublocality_level_3() != null) {
            if (resultMainAddress.equals("")) {
                resultMainAddress = address.getSublocality_level_3();
            } else {
                resultMainAddress += ", " + address.getSublocality_level_3();
            }
        }
        if (address.getSublocality_level_2() != null) {
            if (resultMainAddress.equals("")) {
                resultMainAddress = address.getSublocality_level_2();
            } else {
                resultMainAddress += ", " + address.getSublocality_level_2();
            }
        }
        return resultMainAddress;
    }

    /**
     * Extracts the sub address of the current location.
     *
     * @param address Contains the fetched address components
     * @return Sub address of the current location, empty if none is found
     */
    private String getSubAddress(Address address) {
        // Sublocality 1 and locality make the second line. Example: "Central" and "Springfield"
        // give "Central, Springfield".
        String resultSubAddress = "";
        if (address.getSublocality_level_1() != null) {
            resultSubAddress = address.getSublocality_level_1();
        }
        if (address.getLocality() != null) {
            resultSubAddress += ", " + address.getLocality();
        }
        return resultSubAddress;
    }

    @Override
    public void onGetLatlng(Double latitude, Double longitude) {

    }

    @Override
    public void onFailureLocation(CustomException exception) {
        clearTakenData();
        alertType = 3;
        mLaunchFragView.setAlertMessage("Unable to find your location. You can still raft somewhere.");
    }

    @Override
    public void onConnected() {
        if (!CodeSnippet.isSpecifiedDelay(mTakenTime, DELAY_TIME)) {
            refreshCurrentLocation();
        }
    }

    /**
     * Checks the network, then GPS, and shows a toast when either is missing. When both are
     * available, it stores the place and requests a fix with API_LOCATION_REQUEST, which continues
     * in onLocationReceived and then setSearchData.
     */
    private void callSearchAPI(PlaceDto placeDto) {
        if (CodeSnippet.hasNetworkConnection()) {
            if (mGpsTracker.isGPSEnabled(mLaunchFragView.getActivity())) {
                mLaunchFragView.showProgressbar();
                tempPlaceDto = placeDto;
                mGpsTracker.getCurrentLocation(API_LOCATION_REQUEST);
            } else {
                mLaunchFragView.showMessage("Please modify your Location Settings");
                SearchCategory.getInstance().trackToast(R.string.a_modify_location);

            }
        } else {
            mLaunchFragView.showMessage("Unable to connect to the internet. Please check the internet connection settings");
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);

        }
    }

    @Override
    public void onDisConnected() {

    }


    /**
     * Second half of the home/work search. With no fix or a fix outside every city it only shows a
     * toast. Otherwise it reverse-geocodes the fix and opens search from "My Location" (type MYL)
     * to the saved place (type FAV).
     */
    private void setSearchData() {

        if (tempLatLng == null) {
            mLaunchFragView.showMessage("Please modify your Location Settings");
            SearchCategory.getInstance().trackToast(R.string.a_modify_location);

        } else if (isOutOfCity(tempLatLng)) {
            mLaunchFragView.showMessage("Your current location is out of ");
        } else {
            GoogleLocation googleLocation = new GoogleLocation(new OnGoogleLocationListener() {
                @Override
                public void onGetAutoLocations(List<PredictionsDto> predictionsDtos) {

                }

                @Override
                public void onGetAddress(ResultsDto resultsDto, String address) {
                    if (address == null) {
                        mLaunchFragView.showMessage("Unable to find your location. You can still raft somewhere.");
                    } else {
                        Origin origin = new Origin();
                        origin.setLat(tempLatLng.latitude);
                        origin.setLng(tempLatLng.longitude);
                        origin.setName(address);
                        origin.setShowName("My Location");
                        origin.setType("MYL");

                        Origin destination = new Origin();
                        // tempPlaceDto is read when the geocode answer arrives, so a later
                        // callSearchAPI before then changes the destination.
                        destination.setName(tempPlaceDto.getLocationName());
                        destination.setLat(tempPlaceDto.getLatitude());
                        destination.setLng(tempPlaceDto.getLongitude());
                        destination.setShowName(tempPlaceDto.getName());
                        destination.setType("FAV");
                        navigateToSearch(origin, destination, null, R.string.a_easy_search);
                    }
                    mLaunchFragView.dismissProgressbar();

                }

                @Override
                public void onGetLatlng(Double latitude, Double longitude) {

                }

                @Override
                public void onFailureLocation(CustomException customException) {
                    mLaunchFragView.dismissProgressbar();
                }
            });
            mLaunchFragView.showProgressbar();
            googleLocation.getAddressAsync(tempLatLng.latitude, tempLatLng.longitude);
        }


    }


    /**
     * Adds the cached fix, address and time only when mTakenTime is not -1, which means an address
     * was resolved after the last clearTakenData. The coordinates get their own null check.
     */
    private void navigateToSearch(Origin source, Origin destination, String time, int searchCategory) {
        Bundle args = new Bundle();
        // The int is autoboxed to an Integer to be stored as a Serializable.
        args.putSerializable("searchCategory", searchCategory);
        args.putSerializable("source", source);
        args.putSerializable("destination", destination);
        args.putString("time", time);

        if (mTakenTime != -1) {
            if (mCurrentLatLng != null) {
                args.putDouble("currentLatitude", mCurrentLatLng.latitude);
                args.putDouble("currentLongitude", mCurrentLatLng.longitude);
            }
            args.putString("currentAddress", mCurrentAddress);
            args.putLong("takenTime", mTakenTime);
        }
        mLaunchFragView.navigateToSearch(args);
    }

    @Override
    public void onLocationReceived(int requestCode, LatLng latLng) {
        mLaunchFragView.dismissProgressbar();
        // Called before the branches so the stored current city matches this fix when
        // isUserLocationSame runs.
        isOutOfCity(latLng);
        if (API_LOCATION_REQUEST == requestCode) {
            Log.i("onLocationReceived", "requestCode " + requestCode);
            tempLatLng = latLng;
            setSearchData();
        } else if (!isUserLocationSame() && Raft.getRaft().getNewSession()) {

            Log.i("callCheckUserLocation", "Condition");
            // Cleared in both non-API branches, so later fixes go to setCurrentLocation until the
            // flag is set true again.
            Raft.getRaft().setNewSession(false);

            if (!isOutOfCity(latLng)) {
                alertType = 5;
                String alertMessage = "Welcome to " + Raft.getRaft().getUserSelectedLocation() + ". Tap on the button below to continue.";
                mLaunchFragView.setAlertMessage(alertMessage);
                mLaunchFragView.showUserLocationAlertDialog(false, false, mLaunchFragView);
            } else {
                alertType = 4;
                String alertMessage = "Looks like you are outside " + Raft.getRaft().getUserSelectedLocation() + ". Tap for more. ";
                mLaunchFragView.setAlertMessage(alertMessage);
                if (Raft.getRaft().getUserCurrentLocation() != null) {
                    mLaunchFragView.showUserLocationAlertDialog(false, false, mLaunchFragView);
                }
            }
        } else {
            Raft.getRaft().setNewSession(false);
            Log.i("onLocationReceived", "setCurrentLocation");
            setCurrentLocation(latLng);
        }


    }

    @Override
    public void onLocationFailed(int requestCode) {
        mLaunchFragView.dismissProgressbar();
        if (API_LOCATION_REQUEST == requestCode) {
            tempLatLng = null;
            setSearchData();
        } else {
            setCurrentLocation(null);
        }

    }

    @Override
    public void onLocationUpdated(LatLng latLng) {

    }


    /**
     * Passes the list loaded from the database straight to the view.
     */
    private void refreshFavourite(List<PlaceDto> places) {

        mLaunchFragView.addPlaces(places);
    }

    private FunctionDto functionPlaceDto;

}
