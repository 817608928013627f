/*
 * Loads the user's saved stops and shows them as a list of nearby stop results, then opens
 * departures for the stop the user taps. On start, MyStopModel delivers the saved stops to
 * onSuccessfulData. Their ids go to callMyStopsApi, which asks NearStopsModel for stop data near
 * the current GPS fix. mModelListener receives that data, flags the stops the user saved, and
 * hands an adapter to the view. onClickItem reads that adapter, so a list must be shown before
 * items can be tapped.
 */
package com.hm.raft.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.gps.GPSLocationTracker;
import com.hm.raft.adapter.NearStopsAdapter;
import com.hm.raft.model.MyStopModel;
import com.hm.raft.model.NearStopsModel;
import com.hm.raft.model.dto.common.NearStopsResult;
import com.hm.raft.model.dto.common.StopDetails;
import com.hm.raft.model.dto.requestdto.MyStopDto;
import com.hm.raft.model.dto.responsedto.AllMyStop;
import com.hm.raft.model.dto.responsedto.NearStopsResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.listener.OnDataAccessListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.IMyStopsPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.MyStopsView;

import java.util.ArrayList;
import java.util.List;

public class MyStopsPresenter implements IMyStopsPresenter, OnDataAccessListener {

    MyStopsView mMyStopsView;
    NearStopsModel mNearStopsModel;
    MyStopModel mMyStopModel;
    Context mContext;
    /**
     * Created only in mModelListener when a non-empty result arrives; onClickItem and
     * onSuccessfulApi read items from it by position.
     */
    private NearStopsAdapter mNearStopsAdapter;
    List<NearStopsResult> nearStopsRequestList;
    List<MyStopDto> myStopDtos;
    private long mTakenTime = -1;
    /**
     * Stays -1 until an alert is shown; callMyStopsApi only ever sets it to NETWORK_OFF_ALERT.
     */
    private int alertType = -1;
    private int selectedPos = -1;
    private LatLng mCurrentLatLng;
    private LatLng tempLatLng;
    private final static long DELAY_TIME = 15 * 1000;
    /**
     * These values match the case labels 0, 1 and 3 in onClickReportCard, so changing one needs
     * the switch changed too.
     */
    private int LOCATION_OFF_ALERT = 0, NETWORK_OFF_ALERT = 1, BACKEND_EXCEPTION_ALERT = 3;

    private String TAG = getClass().getSimpleName().toString();

    /**
     * Wires the two models to their listeners: MyStopModel reports to this presenter through
     * OnDataAccessListener, and NearStopsModel reports to mModelListener.
     */
    public static IMyStopsPresenter newInstance(MyStopsView pView) {
        MyStopsPresenter pMyStopsPresenter = new MyStopsPresenter();
        pMyStopsPresenter.mMyStopsView = pView;
        pMyStopsPresenter.mMyStopModel = new MyStopModel(pMyStopsPresenter);
        pMyStopsPresenter.mNearStopsModel = new NearStopsModel(pMyStopsPresenter.mModelListener);
        return pMyStopsPresenter;
    }

    @Override
    public void onCreateMyStops(Bundle pSavedInstanceState) {

    }

    @Override
    public void onStartMyStops() {
        Log.i("MSP","onStartMyStops");
        // Starts the chain: saved stops come back through onSuccessfulData, which then triggers
        // the near stops request.
        mMyStopModel.getMyStopList();
    }

    @Override
    public void onStopMyStops() {

    }

    @Override
    public void onResumeMyStops() {

    }

    @Override
    public void onClickItem(int pPosition) {
        // Stored first because onSuccessfulApi looks the adapter item up again by selectedPos to
        // put it in the bundle.
        selectedPos = pPosition;
        NearStopsResult nearStopsResult = mNearStopsAdapter.getItem(pPosition);
        StopDetails stopDetails = nearStopsResult.getStop_details();
        onSuccessfulApi(stopDetails);
    }

    /**
     * Packs the current request, the tapped stop's details and its list item into a bundle for the
     * departures screen.
     */
    public void onSuccessfulApi(StopDetails stopDetails) {
        Log.i("MSP","onSuccessfulApi");
        mMyStopsView.dismissInsideProgress();
        Bundle extras = new Bundle();
        // nearStopsRequest used to get this request in next fragment.
        extras.putSerializable("nearStopsRequest",mNearStopsModel.getNearStopsRequest());
        // The tapped stop's from-coordinates are overwritten with the latest tracker reading, so
        // the departures screen gets the user's position at tap time.
        GPSLocationTracker gpsLocationTracker = new GPSLocationTracker(mMyStopsView.getActivity());
        stopDetails.setFromLat(gpsLocationTracker.getLatitude());
        stopDetails.setFromLon(gpsLocationTracker.getLongitude());
        extras.putSerializable("nearStopsData", stopDetails);
        extras.putSerializable("nearStopsList", mNearStopsAdapter.getItem(selectedPos));
        mMyStopsView.navigateToDepartures(extras);
    }

    /**
     * Ignores null results and any type other than AllMyStop, and does not check pTaskID.
     */
    @Override
    public void onSuccessfulData(int pTaskID, Object pObject) {
        Log.i("MSP","onSuccessfulData");
        if (pObject != null) {
            if (pObject instanceof AllMyStop) {
                AllMyStop allMyStop = (AllMyStop) pObject;
                Log.i(getClass().getSimpleName().toString(), "instanceof");
                myStopDtos = allMyStop.getMyStopDtoList();
                // A null list still leads to callMyStopsApi, with an empty id list. myStopIds is
                // never null, so the request is always made.
                if(myStopDtos == null){
                    Log.i("MSP","onSuccessfulData: myStopDtos null");
                    mMyStopsView.showNoMyStopsMessage();
                }else {
                    Log.i("MSP","onSuccessfulData: myStopDtos not null");
                    mMyStopsView.hideNoMyStopsMessage();
                }
                // Collects only stop ids; for three saved stops the request carries three id
                // strings, in the saved order.
                List<String> myStopIds = new ArrayList<>();
                if (myStopDtos != null)
                    for (int i = 0; i < myStopDtos.size(); i++) {
                        myStopIds.add(myStopDtos.get(i).getStopId());
                    }
                if (myStopIds != null)
                    callMyStopsApi(myStopIds);
            }
        }
    }

    /**
     * Nothing is shown on failure, and no progress indicator is open yet at this point, so none
     * needs dismissing.
     */
    @Override
    public void onFailureData(int pTaskID, CustomException pException) {

    }


    /**
     * Results of the near stops request; the adapter and the saved-flag marking depend on
     * myStopDtos already being set by onSuccessfulData.
     */
    private IModelListener<NearStopsResponse> mModelListener = new IModelListener<NearStopsResponse>() {
        @Override
        public void onSuccessfulApi(NearStopsResponse successResponse) {
            Log.i("MSP","mModelListener onSuccessfulApi");
            // With no saved stops the panel shown by onSuccessfulData stays.
            if (myStopDtos != null)
                mMyStopsView.hideNoMyStopsMessage();
            nearStopsRequestList = successResponse.getResult();
            if (nearStopsRequestList != null) {
                Log.e(TAG, "nearStopsRequestList size " + nearStopsRequestList.size());
                if (nearStopsRequestList.size() > 0) {
                    nearStopsRequestList = successResponse.getResult();
                    if (myStopDtos != null && myStopDtos!= null) {
                        // Mark the stops that the user has already saved
                        for (int i = 0; i < nearStopsRequestList.size(); i++) {
                            for (int j = 0; j < myStopDtos.size(); j++) {
                                // Compares every result with every saved stop by id; 20 results
                                // and 5 saved stops make 100 comparisons.
                                if (nearStopsRequestList.get(i).getStop_details().getId().equals(myStopDtos.get(j).getStopId())) {
                                    nearStopsRequestList.get(i).getStop_details().setIsSaved(true);
                                }
                            }
                        }
                    }
                    try {
                        // Any exception while building or setting the adapter is only logged, so
                        // the list the view already holds stays in place.
                        mNearStopsAdapter = new NearStopsAdapter(mMyStopsView.getActivity(), nearStopsRequestList);
                        Log.e(TAG, "onSuccessfulApi");

                        mMyStopsView.setMyStopListAdapter(mNearStopsAdapter);
                    } catch (Exception ex) {
                        Log.e(TAG, "" + ex.toString());
                    }
                } else {
                    Log.e(TAG, "onSuccessfulApi else");
                    // An empty result clears the list in the same way as a null result below.
                    mMyStopsView.setMyStopListAdapter(null);
                }
            } else {
                mMyStopsView.setMyStopListAdapter(null);
            }
            mMyStopsView.hideMessages();
            mMyStopsView.dismissInsideProgress();
        }

        // Clears the list and shows the no-stops message; the progress indicator is dismissed
        // twice, before and after the other view calls.
        @Override
        public void onFailureApi(CustomException customException) {
            mMyStopsView.dismissInsideProgress();
            Log.i("MSP", "onFailureApi: customException - " + customException.getException());
            mMyStopsView.showNoMyStopsMessage();
            mMyStopsView.setMyStopListAdapter(null);
            mMyStopsView.hideMessages();
            mMyStopsView.dismissInsideProgress();
        }
    };

    /**
     * Shows progress only when a network is present, and closes it in mModelListener or
     * onClickItem's onSuccessfulApi.
     */
    private void callMyStopsApi(List<String> myStopIds) {
        Log.i("MSP","callMyStopsApi");
        if (CodeSnippet.hasNetworkConnection()) {
            mMyStopsView.showInsideProgress();
            double latitude = 0.0;
            double longitude = 0.0;
            GPSLocationTracker gpsLocationTracker = new GPSLocationTracker(mMyStopsView.getActivity());
            if (gpsLocationTracker.canGetLocation()) {
                latitude = gpsLocationTracker.getLatitude();
                longitude = gpsLocationTracker.getLongitude();
                // The request is only sent with coordinates once the tracker reports that it can
                // get a location.
                mNearStopsModel.myStopsModel(mMyStopsView.getActivity(), latitude, longitude, myStopIds);
            } else {
                // Without a location fix, null coordinates are passed and the request still goes
                // out with the saved ids.
                mNearStopsModel.myStopsModel(mMyStopsView.getActivity(), null, null, myStopIds);
            }
        } else {
            Log.i("MSP", "callMyStopsApi: !hasNetworkConnection - ");
            // Recorded so that tapping the report card opens the network settings.
            alertType = NETWORK_OFF_ALERT;
            mMyStopsView.showException("Unable to connect to the internet. Please check the internet connection settings", "Change network settings");
        }
    }

    /**
     * Opens the settings or screen that matches the last alert shown; with alertType still -1 a
     * tap does nothing.
     */
    @Override
    public void onClickReportCard() {
        Log.i("NBSP","onClickReportCard - " + String.valueOf(alertType).toString());
        if (alertType != -1) {
            switch (alertType) {
                case 0:
                    CodeSnippet.showGpsSettings(mMyStopsView.getActivity());
                    break;
                case 1:
                    CodeSnippet.showNetworkSettings(mMyStopsView.getActivity());
                    break;
                case 3:
                    mMyStopsView.navigateToFeedBack();
                    break;
            }
        }

    }

    /**
     * Forwards a tapped row's position to onClickItem, so taps from a row go through the same path
     * as direct item clicks.
     */
    MyStopsPresenter.OnMyStopClickListener clickListener = new MyStopsPresenter.OnMyStopClickListener() {
        @Override
        public void onStopClick(int position) {
            onClickItem(position);
        }
    };

    public interface OnMyStopClickListener {

        void onStopClick(int position);
    }

}
