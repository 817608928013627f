/*
 * Finds the public transport stops near the user's current position and hands a tapped stop to the
 * departures screen. The view's start and stop connect and disconnect a GPSTracker, which reports
 * back to this presenter. A fix inside the selected city triggers the nearby-stops request through
 * NearStopsModel. Its result is stored, then MyStopModel's saved-stops fetch calls
 * onSuccessfulData, which marks saved stops and builds the list adapter. Out-of-city, no-network,
 * GPS-off and backend-error cases show an alert card, and alertType records which one so
 * onClickReportCard can open the matching settings or feedback screen.
 */
package com.hm.raft.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.Bounds;
import com.hm.library.gps.GPSTracker;
import com.hm.library.gps.OnLocationUpdateListener;
import com.hm.raft.adapter.NearStopsAdapter;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.model.MyStopModel;
import com.hm.raft.model.NearStopsModel;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.common.NearStopsResult;
import com.hm.raft.model.dto.common.StopDetails;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.MyStopDto;
import com.hm.raft.model.dto.responsedto.AllMyStop;
import com.hm.raft.model.dto.responsedto.NearStopsResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.listener.OnDataAccessListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.INearByStopsPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.NearByStopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter class for Near by Stops
 *
 */
public class NearByStopsPresenter implements INearByStopsPresenter, OnLocationUpdateListener,
        Constants.NearByStops, IModelListener<StopDetails>, OnDataAccessListener {

    /**
     * 15 * 1000 = 15000 ms; onConnected passes it with mTakenTime to CodeSnippet.isSpecifiedDelay
     * to decide whether a new fix is requested.
     */
    private final static long DELAY_TIME = 15 * 1000;
    private NearByStopView mNearByStopView;
    private GPSTracker mGpsTracker;
    private LatLng mCurrentLatLng;
    /**
     * -1 means no fix is held; each received fix sets it to wall-clock milliseconds, and
     * clearTakenData resets it.
     */
    private long mTakenTime = -1;
    private NearStopsModel mNearStopsModel;
    private NearStopsAdapter mNearStopsAdapter;
    private MyStopModel mMyStopModel;
    /**
     * Set by onClickItem before onSuccessfulApi reads it to pick the row placed in the navigation
     * bundle.
     */
    private int selectedPos = -1;
    /**
     * Remembers which alert card was last shown so onClickReportCard opens the matching action; -1
     * means none has been shown yet.
     */
    private int alertType = -1;
    /**
     * These values match the literal cases 0, 1 and 3 in onClickReportCard's switch, so changing
     * one here needs the case changed too.
     */
    private int LOCATION_OFF_ALERT = 0, NETWORK_OFF_ALERT = 1, BACKEND_EXCEPTION_ALERT=3;
    /**
     * Copy of the position the last request was sent with; clearTakenData does not touch it.
     */
    private LatLng tempLatLng;
    private Context mContext;



    /**
     * A separate listener is needed because the presenter itself already implements IModelListener
     * for StopDetails. Success does not update the view here; the progress indicator stays up
     * until MyStopModel answers in onSuccessfulData or onFailureData.
     */
    private IModelListener<NearStopsResponse> mModelListener =
            new IModelListener<NearStopsResponse>() {
        @Override
        public void onSuccessfulApi(NearStopsResponse data) {
            // Replaces any earlier list; saved-stop marking and display happen only after the
            // saved stops arrive.
            nearStopsRequestList=data.getResult();

            // fetch the user's saved stops to mark them in the list
            mMyStopModel.getMyStopList();
        }

        @Override
        public void onFailureApi(CustomException customException) {
            String message = customException.getException();
            Log.i("NBSP", "onFailureApi: customException - " + customException.getException());
            mNearByStopView.dismissInsideProgress();
            // Makes the report card open the feedback screen.
            alertType = BACKEND_EXCEPTION_ALERT;
            mNearByStopView.showException(message, "Report an issue");
        }
    };
    /**
     * Shared by the API callback and onSuccessfulData; null until a first successful response.
     */
    List<NearStopsResult> nearStopsRequestList;
    /**
     * To obtain instance of Presenter
     * @param view to communicate
     * @return the presenter instance
     */
    public static INearByStopsPresenter newInstance(NearByStopView view) {
        NearByStopsPresenter presenter = new NearByStopsPresenter();
        presenter.mNearByStopView = view;
        // The presenter is the tracker's listener, so connecting leads to onConnected and fixes
        // arrive in onLocationReceived or onLocationFailed.
        presenter.mGpsTracker = new GPSTracker(view.getActivity(), presenter);
        presenter.mNearStopsModel = new NearStopsModel(presenter.mModelListener);
        presenter.mMyStopModel = new MyStopModel(presenter);
        return presenter;
    }

    @Override
    public void onCreateNearByStops() {

    }

    @Override
    public void onStartNearByStops() {
        Log.i("NBSP", "onStartNearByStops");
        mGpsTracker.connect();
    }

    @Override
    public void onStopNearByStops() {
        mGpsTracker.disconnect();
    }

    @Override
    public void getCurrentLocation() {
        Log.i("NBSP", "getCurrentLocation");
        // Clearing first means a callNearByStopsApi before the new fix arrives sends nothing.
        clearTakenData();
        // Network is checked before GPS, so with both off only the network alert is shown.
        if (CodeSnippet.hasNetworkConnection()) {
            if (!mGpsTracker.isGPSEnabled(mNearByStopView.getActivity())) {
                alertType = LOCATION_OFF_ALERT;
                mNearByStopView.showException(
                        "Change your location settings to see stops nearby", "Change location settings");
            } else {
                mNearByStopView.showInsideProgress();
                // Request code 99 comes back in onLocationReceived and onLocationFailed, which do
                // not read it.
                mGpsTracker.getUpdatedCurrentLocation(99);
            }
        } else {
            alertType = NETWORK_OFF_ALERT;
            mNearByStopView.showException(
                    "Unable to connect to the internet. Please check the internet connection settings",
                    "Change network settings");
        }
    }

    @Override
    public void callNearByStopsApi() {
        if (CodeSnippet.hasNetworkConnection()) {
            // With no current location, no request is sent and no alert is shown. The list's
            // position is kept for its rows, as a refresh clears the current one.
            if (mCurrentLatLng != null) {
                tempLatLng = mCurrentLatLng;
                mNearStopsModel.nearStopsModel(mNearByStopView.getActivity(),
                        mCurrentLatLng.latitude, mCurrentLatLng.longitude);
            }
        } else {
            alertType = NETWORK_OFF_ALERT;
            mNearByStopView.showException(
                    "Unable to connect to the internet. Please check the internet connection settings",
                    "Change network settings");
        }
    }

    @Override
    public void onConnected() {
        Log.i("NBSP", "onConnected");
        // After clearTakenData or a failed fix, mTakenTime is -1 when this check runs.
        if (!CodeSnippet.isSpecifiedDelay(mTakenTime, DELAY_TIME)) {
            getCurrentLocation();
        }
    }

    @Override
    public void onDisConnected() {

    }

    @Override
    public void onLocationReceived(int requestCode, LatLng latLng) {
        Log.i("NBSP", "onLocationReceived");
        // The time is stamped before the city check, so an out-of-city fix also counts as the
        // latest fix.
        mTakenTime = Calendar.getInstance().getTimeInMillis();
        mCurrentLatLng = latLng;
        // An out-of-city fix sends no request and shows no refresh button; the progress is
        // dismissed here instead.
        if(isOutOfCity(latLng)){
            Log.i("NBSP", "isOutOfCity");

            mNearByStopView.dismissInsideProgress();
            alertType=BACKEND_EXCEPTION_ALERT;
            String message= "Your current location is out of "+ Raft.getRaft().getUserSelectedLocation();
            mNearByStopView.showException(message, "Report an issue");
        }
       else {
            Log.i("NBSP", "!isOutOfCity");

            mNearByStopView.showRefreshButton();
            callNearByStopsApi();
        }
    }

    @Override
    public void onLocationFailed(int requestCode) {
        mNearByStopView.dismissInsideProgress();
        Log.i("NBSP", "onLocationFailed");
        // No action label is given and alertType is left as it was.
        mNearByStopView.showException(Constants.Alerts.GPS_NO_LOCATION, null);
        // Resets the fix time to -1 so the failed attempt is not kept as a taken fix.
        clearTakenData();
    }

    @Override
    public void onLocationUpdated(LatLng location) {
        Log.i("NBSP", "onLocationUpdated");
    }

    @Override
    public void clearTakenData() {
        mCurrentLatLng = null;
        mTakenTime = -1;
    }

    @Override
    public void onSuccessfulData(int taskId, Object data) {
        Log.i("NBSP", "onSuccessfulData");
        mNearByStopView.dismissInsideProgress();
        // A null from onFailureData skips marking and goes straight to display.
        if (data != null && data instanceof AllMyStop) {
            AllMyStop myStop = (AllMyStop) data;
            Log.e("NBSP", "instanceof");
            List<MyStopDto> myStopDtos = myStop.getMyStopDtoList();
            if (myStopDtos != null) {
                Log.e("NBSP", "myStopDtos " + CodeSnippet.getJsonStringFromObject(myStop, AllMyStop.class));
                // Gives the marking loop an empty list when saved stops arrive before any
                // nearby-stops result.
                if (nearStopsRequestList == null)
                    nearStopsRequestList = new ArrayList<>();

                // Each nearby stop is compared by id, using equals, with every saved stop; 10
                // nearby and 4 saved stops give 40 comparisons. Matches are flagged saved, and no
                // flag is cleared here.
                for (int i = 0; i < nearStopsRequestList.size(); i++) {
                        for (int j = 0; j < myStopDtos.size(); j++) {
                            if (nearStopsRequestList.get(i).getStop_details().getId().equals(myStopDtos.get(j).getStopId()))
                                nearStopsRequestList.get(i).getStop_details().setIsSaved(true);
                        }
                    }
            }
        }

        if (nearStopsRequestList != null && nearStopsRequestList.size() > 0) {

            // An adapter or view failure is only logged, so the view keeps whatever list it had.
            try {
                mNearStopsAdapter = new NearStopsAdapter(mNearByStopView.getActivity(),
                        nearStopsRequestList);
                Log.e("NBSP", "onSuccessfulApi");
                Log.i("NBSP", "nearStopsRequestList: " + String.valueOf(nearStopsRequestList.size()));
                mNearByStopView.setNearStopList(mNearStopsAdapter);
            } catch (Exception e) {
                Log.e("NBSP", "" + e.toString());
            }
        } else {
            // Null tells the view there are no nearby stops to show.
            mNearByStopView.setNearStopList(null);
        }
    }

    @Override
    public void onFailureData(int taskId, CustomException customException) {
        Log.i("NBSP", "onFailureData");
        mNearByStopView.dismissInsideProgress();
        // A failed saved-stops fetch still lists the nearby stops received, none marked saved.
        onSuccessfulData(taskId, null);
    }

    @Override
    public void onClickItem(int position) {
        selectedPos = position;
        // The adapter exists only after onSuccessfulData has built it.
        NearStopsResult nearStopsResult = mNearStopsAdapter.getItem(position);
        StopDetails stopDetails=nearStopsResult.getStop_details();
        // Reuses the model-success path to build the navigation bundle directly, without any
        // request.
        onSuccessfulApi(stopDetails);
    }

    @Override
    public void onSuccessfulApi(StopDetails data) {
        Log.i("NBSP", "onSuccessfulApi");
        mNearByStopView.dismissInsideProgress();
        Bundle bundle = new Bundle();
        // The bundle carries the last request object, the tapped stop's details with the origin
        // added, and the whole row result.
        bundle.putSerializable("nearStopsRequest", mNearStopsModel.getNearStopsRequest());
        // The position the list was asked for, which a refresh leaves in place.
        data.setFromLat(tempLatLng.latitude);
        data.setFromLon(tempLatLng.longitude);
        bundle.putSerializable("nearStopsData", data);
        bundle.putSerializable("nearStopsList", mNearStopsAdapter.getItem(selectedPos));

        mNearByStopView.navigateToDepartures(bundle);
    }

    @Override
    public void onFailureApi(CustomException customException) {
        Log.i("NBSP", "onFailureApi");
        mNearByStopView.dismissInsideProgress();
        // A short message is shown instead of the alert card, so alertType is unchanged.
        mNearByStopView.showMessage(customException.getException());
    }

    @Override
    public void onClickReportCard() {
        Log.i("NBSP", "onClickReportCard - "+String.valueOf(alertType).toString());
        // With -1 no alert has been shown and the click does nothing; values outside 0, 1 and 3
        // also match no case.
        if (alertType != -1) {
            switch (alertType) {
                case 0:
                    CodeSnippet.showGpsSettings(mNearByStopView.getActivity());
                    break;
                case 1:
                    CodeSnippet.showNetworkSettings(mNearByStopView.getActivity());
                    break;
                case 3:
                    mNearByStopView.navigateToFeedBack();
                    break;
            }
        }
    }

    /**
     * Interface to communicate with near stops adapter
     */
    public interface OnStopRowClickListener {
        void onStopClick(int position);
    }

    /**
     * Bridge handed to the adapter side, forwarding a tapped row position to onClickItem.
     */
    OnStopRowClickListener clickListener = new OnStopRowClickListener() {
        @Override
        public void onStopClick(int position) {
            onClickItem(position);
        }
    };

    /**
     * Check user current location out of raft city
     * @param currentLatLng coordinates from map
     * @return true if out of city else false
     */
    public boolean isOutOfCity(LatLng currentLatLng){
        // The result starts as true and only a bounds hit in the selected city (or with none
        // selected) clears it. With zero cities the method returns true.
        boolean isOutOfCity= true;
        Log.i("NBSP", "isOutOfCity: ll - "+String.valueOf(currentLatLng.latitude)+", "+String.valueOf(currentLatLng.longitude));
        DatabaseHelper db= null;
        String cityName=null;
        Raft raft= Raft.getRaft();
        Log.i("NBSP", "userSeletedCity: "+raft.getUserSelectedLocation()+", userCurrentCity: "+raft.getUserCurrentLocation());
        // the selected city does not match the last detected city
        if(raft.getUserSelectedLocation()!=null && raft.getUserCurrentLocation()!=null) {
            if (!raft.getUserSelectedLocation().contains(raft.getUserCurrentLocation()))
                return true;

        }
        // Cities are looked up by row ids 0 to count minus 1; a count of 3 queries ids "0", "1"
        // and "2".
        int cityCount=raft.getNumOfCities();
        db = DatabaseHelper.getDatabaseHelper();
        for(int i=0; i<cityCount;i++){
            String selectQuery="id= ?";
            String[] selectionArgs= new String[]{Integer.toString(i)};
            CityListDTO cityListDTOTemp = db.select(getContext(), "citylist", selectQuery, selectionArgs, CityListDTO.class, new HashMap<>());
            Bounds bounds= new Bounds(cityListDTOTemp.getMaxlat(),cityListDTOTemp.getMaxlon(),
                    cityListDTOTemp.getMinlat(),cityListDTOTemp.getMinlon());
            Log.i("NBSP", "isOutOfCity: bounds - "+String.valueOf(cityListDTOTemp.getMaxlat())+", "+String.valueOf(cityListDTOTemp.getMaxlon())+", "
            +String.valueOf(cityListDTOTemp.getMinlat())+", "+String.valueOf(cityListDTOTemp.getMinlon()));
            // The first city whose bounds contain the point wins. It is stored as the user's
            // current city, which the early mismatch check compares against on later calls.
            if(CodeSnippet.isPointIntersectBound(bounds,currentLatLng.latitude,currentLatLng.longitude)==true){
                cityName= cityListDTOTemp.getName();
                raft.setUserCurrentLocation(cityName);
                // A city other than the selected one is still out of it.
                isOutOfCity= raft.getUserSelectedLocation()!=null && !raft.getUserSelectedLocation().contains(cityName);
                break;
            }
        }

        return isOutOfCity;
    }

    /**
     * Database access uses the application context rather than the view's activity.
     */
    private Context getContext() {
        return Raft.getRaft().getApplicationContext();
    }
}
