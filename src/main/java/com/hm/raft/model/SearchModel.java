/*
 * Builds a route search request from origin, destination, start time, the device's last known
 * position and the stored transit preferences, sends it through TaskManager and hands the
 * SearchResponse to an IModelListener. searchModel drops any pending search and assembles the
 * request in mSearchRequest. It filters the chosen modes against those the selected city offers,
 * then callSearch queues the request with this object as listener. onCompletedTask adds timing
 * data and origin and destination names to a successful response, while failures go through
 * onFailureTask, which logs or tracks them by error code. searchTaskId marks a search in flight
 * and is reset to -1 when a reply arrives.
 */
package com.hm.raft.model;

import android.content.Context;
import android.location.LocationManager;

import com.hm.library.gps.GPSTracker;
import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.QueryManager;
import com.hm.raft.model.dto.common.Data;
import com.hm.raft.model.dto.common.Location;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.Preference;
import com.hm.raft.model.dto.requestdto.SearchRequest;
import com.hm.raft.model.dto.requestdto.TrackTimeRequest;
import com.hm.raft.model.dto.responsedto.SearchResponse;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;
import com.hm.raft.util.CodeSnippet;

import java.util.HashMap;
import java.util.List;

public class SearchModel extends BaseModel implements ITaskListener<SearchResponse>, QueryManager {

    /**
     * Kept after the call so that onCompletedTask can copy the origin and destination names into
     * the response, and so that getSearchRequest can return it.
     */
    private SearchRequest mSearchRequest;
    private IModelListener<SearchResponse> mModelListener;
    /**
     * -1 means no search is pending. Any other value is the TaskManager id that the next
     * searchModel call dequeues first.
     */
    private int searchTaskId = -1;
    private Raft raft;
    /**
     * Wall-clock milliseconds around the search call; their difference goes into the response's
     * TrackTimeRequest.
     */
    private long searchApiStart, searchApiEnd;

    private static final String BUS_MODE = "B";
    private static final String AC_BUS_MODE = "A";
    private static final String TRAIN_MODE = "T";
    private static final String METRO_MODE = "M";

    public SearchModel(IModelListener<SearchResponse> modelListener) {
        super(SyncType.ONLINE);
        mModelListener = modelListener;
        raft = Raft.getRaft();
    }

    public void searchModel(Context context, Origin fromLocation, Origin destLocation, String time) {
        // Removes the previous pending search from the queue before a new request is built, so
        // only one search task is tracked at a time.
        if (searchTaskId != -1) {
            TaskManager.getTaskManager().dequeueTask(searchTaskId);
            searchTaskId = -1;
        }

        mSearchRequest = new SearchRequest();
        //1:origin
        mSearchRequest.setOrigin(fromLocation);
        //2:destination
        mSearchRequest.setDest(destLocation);
        String mModes = "";
        mSearchRequest.setStarttime(time);
        // The location is null when the GPS tracker has no last known fix.
        mSearchRequest.setLocation(getLocation(context));

        searchApiStart = System.currentTimeMillis();

        PreferenceModel preferenceModel = new PreferenceModel();
        List<TransitTypeDto> transitTypeList = preferenceModel.getTransitTypes(context);
        //3:preference of transportation
        Preference preference = new Preference();
        // The distance is cast to int and sent as text, so 200.0 becomes "200".
        preference.setMaxwalk(""+(int) Raft.getRaft().getMaxWalkingDistance());

        if(transitTypeList != null) {
            // Each stored transit type sets its yes/no flag and, when checked, appends its
            // one-letter code. The letters follow the order of the rows returned from the
            // database, and unknown names are ignored.
            for (TransitTypeDto transitType : transitTypeList) {
                switch (transitType.getName()) {
                    case "BUS":
                        preference.setBUSGEN(ifTrueReturnYes(transitType.isChecked()));
                        if(transitType.isChecked()) {
                            mModes = mModes + BUS_MODE;
                        }
                        break;
                    case "AC BUS":
                        preference.setBUSAC(ifTrueReturnYes(transitType.isChecked()));
                        if(transitType.isChecked()) {
                            mModes = mModes + AC_BUS_MODE;
                        }
                        break;
                    case "TRAIN":
                        preference.setTrain(ifTrueReturnYes(transitType.isChecked()));
                        if(transitType.isChecked()) {
                            mModes = mModes + TRAIN_MODE;
                        }
                        break;
                    case "METRO":
                        preference.setMetro(ifTrueReturnYes(transitType.isChecked()));
                        if(transitType.isChecked()) {
                            mModes = mModes + METRO_MODE;
                        }
                        break;
                }
            }
        }
        mSearchRequest.setPref(preference);

        String networkType = CodeSnippet.getNetworkType();
        if(networkType == null) {
            // A missing network type is sent as "others".
            networkType = "others";
        }
        mSearchRequest.setNetwork(networkType);

        mSearchRequest.setCity(Raft.getRaft().getUserSelectedLocation());

        // The checked letters are reduced to those the selected city offers. If none remain, bus
        // alone is requested and filtered the same way, so the modes string can still end up empty
        // when the city has no "B".
        if(!getIndividualModes(mModes.trim()).equals("")) {
            mSearchRequest.setModes(getIndividualModes(mModes.trim()));
        }else{
            mSearchRequest.setModes(getIndividualModes(BUS_MODE));
        }

        callSearch();
    }

    /**
     * Returns the letters of mModes that also occur in the city's modes string, in the city's
     * order: city modes "BTM" with input "MB" gives "BM". A letter repeated in the input is
     * repeated in the result, and a missing city row gives "".
     */
    private String getIndividualModes(String mModes) {
        String returnResult = "";

        Raft raft = Raft.getRaft();
        String selectedCity = raft.getUserSelectedLocation();
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        CityListDTO cityListDTO = databaseHelper.select(raft.getApplicationContext(), "citylist", "name= ?", new String[]{selectedCity}, CityListDTO.class, new HashMap<>());

        if(cityListDTO != null) {
            String temp = cityListDTO.getModes();
                for(int i = 0; i < temp.length(); i++){
                    for(int j = 0; j<mModes.length(); j++){
                        if(temp.charAt(i) == mModes.charAt(j))
                            returnResult += mModes.charAt(j);
                    }
                }
        }
        return returnResult;
    }

    private String ifTrueReturnYes(boolean checked){
        return checked ? "yes" : "no";
    }


    @Override
    public void onCompletedTask(int taskId, SearchResponse results) {
        // Timing data is attached only when the response has a result list, and the list size
        // becomes the result count.
        if(results.isResultOk()){
            if (results.getList() != null) {
                searchApiEnd = System.currentTimeMillis();
                long timeTakenForSearch = searchApiEnd - searchApiStart;
                results.setTrackTimeRequest(constructTrackTimeObject(timeTakenForSearch, results.getActivity(), results.getList().size()));

            }

        // The names are taken from the request that started this search, not from the response.
        results.setOrigin(mSearchRequest.getOrigin().getName());
        results.setDestination(mSearchRequest.getDest().getName());

        mModelListener.onSuccessfulApi(results);
        } else {
            // A non-ok reply is first reported as a failure, then a no-service result card event
            // is tracked. Coimbatore is tracked separately from other cities and from the case
            // where no city is selected.
            onFailureTask(taskId, new CustomException(results.getStatusCode(), results.getStatusMessage()));
            if (Raft.getRaft().getUserSelectedLocation() != null) {
                if (Raft.getRaft().getUserSelectedLocation().equals("Coimbatore")) {
                    SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_result_card_no_service);
                } else {
                    SearchCategory.getInstance().trackResultCard(R.string.a_result_card_no_service);
                }
            }
            else {
                SearchCategory.getInstance().trackResultCard(R.string.a_result_card_no_service);
            }
        }
        // Clearing the id here means the next searchModel call has nothing to dequeue.
        searchTaskId = -1;
    }

    @Override
    public void onProgressUpdate(int current) {

    }

    @Override
    public void onFailureTask(int taskId, CustomException customException) {
        // Only DATA_NOT_FOUND is logged to the tracker, and only BAD_GATEWAY tracks a maintenance
        // card event; other codes are just passed to the listener.
        if(customException.getCode() == Constants.ErrorCodes.DATA_NOT_FOUND) {
            ExceptionTracker.track("ClassName : SearchModel\nResponse : null" +
                    "\nWhile searching the result cards using the " +
                    "search API, the response is null");
        }
        else if(customException.getCode() == Constants.ErrorCodes.BAD_GATEWAY) {
            if (Raft.getRaft().getUserSelectedLocation() != null) {
                if (raft.getUserSelectedLocation().equals("Coimbatore")) {
                    SearchCategory.getInstance().trackResultCardCoimbatore(R.string.a_result_card_maintenance);
                } else {
                    SearchCategory.getInstance().trackResultCard(R.string.a_result_card_maintenance);
                }
            }
            else {
                SearchCategory.getInstance().trackResultCard(R.string.a_result_card_maintenance);
            }
        }

        mModelListener.onFailureApi(customException);
        // Reset here as well, because this method runs both as the task listener's failure
        // callback and directly for non-ok replies.
        searchTaskId = -1;
    }

    /* *
     * API call for searching place and results given by server
     *
     * void
     */
    private void callSearch() {
        // The request is built from mSearchRequest as it stands, so searchModel must finish
        // filling it before this call.
        APIRequestDTO<SearchResponse> requestDTO = RequestPopulateHandler.getHandler().getSearchApiRequest(mSearchRequest);
        searchTaskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);
    }


    public SearchRequest getSearchRequest() {
        return mSearchRequest;
    }


    /**
     * Copies the GPS tracker's last known fix into the request's Location. The age is in whole
     * seconds since the fix time, so a fix taken 90,500 ms ago gives 90 after integer division.
     */
    private Location getLocation(Context context){
        GPSTracker gpsTracker = GPSTracker.getInstance(context);

        android.location.Location location = gpsTracker.getLastKnownLocation();
        if(location != null){
            Location raftLocation = new Location();
            raftLocation.setLatitude(location.getLatitude());
            raftLocation.setLongitude(location.getLongitude());
            raftLocation.setAccuracy(location.getAccuracy());
            long snapshotTimestamp = location.getTime();
            long timeNow = System.currentTimeMillis();
            long timeSinceSnapshot = (timeNow - snapshotTimestamp)/1000;
            raftLocation.setAge(timeSinceSnapshot);
            return raftLocation;
        }
        return null;
    }

    /**
     * The network provider is consulted only when GPS is disabled, so if GPS is enabled but its
     * fix is rejected the result is null. A fix is returned only when its accuracy is below 1000
     * metres and timeSinceSnapshot (nowTimestamp minus the fix time) is below fifteenMinsInSecs.
     */
    private android.location.Location getLastKnownLocation(Context context){

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        float bestAccuracyInMetres = 1000.f;
        long fifteenMinsInSecs = 15 * 60;
        long nowTimestamp = System.currentTimeMillis()/1000;
        boolean gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netIsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gpsIsEnabled) {
            android.location.Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                float accuracyInMetres = location.getAccuracy();
                long gpsSnapshotTimestamp = location.getTime();
                long timeSinceSnapshot = nowTimestamp - gpsSnapshotTimestamp;
                if (accuracyInMetres < bestAccuracyInMetres && timeSinceSnapshot < fifteenMinsInSecs) {
                    return location;
                }
            }
        } else if (netIsEnabled) {
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (netIsEnabled) {
                android.location.Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    float accuracyInMetres = location.getAccuracy();
                    long netSnapshotTimestamp = location.getTime();
                    long timeSinceSnapshot = (nowTimestamp - netSnapshotTimestamp);
                    if (accuracyInMetres < bestAccuracyInMetres && timeSinceSnapshot < fifteenMinsInSecs) {
                        return location;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Packages the measured search time in milliseconds as an "API" tracking record. The value is
     * the response's activity string and the results field is the number of result cards,
     * alongside the user id, app version, version code and current network connection.
     */
    private TrackTimeRequest constructTrackTimeObject(long timeStamp, String value, int results) {
        TrackTimeRequest trackTimeRequest = new TrackTimeRequest();
        Data data = new Data();
        data.setResults(results);
        trackTimeRequest.setUserId(Raft.getRaft().getRaftUserId());
        trackTimeRequest.setVersion(Raft.getRaft().getAppVersion());
        trackTimeRequest.setVersionCode(Raft.getRaft().getAppCurrentVersionCode());
        trackTimeRequest.setType("API");
        trackTimeRequest.setValue(value);
        trackTimeRequest.setData(data);
        trackTimeRequest.setNetwork(CodeSnippet.whichNetworkConnection());
        trackTimeRequest.setTime(timeStamp);
        return trackTimeRequest;
    }
}
