/*
 * Syncs the app's startup state with the server and registers the user on first launch. syncData
 * checks the network and, on a first launch or after a version upgrade, obtains a GCM registration
 * id, retrying a limited number of times. It then calls populateAndCallApi, which builds a
 * DataSyncRequest and enqueues it through TaskManager with this object as the listener.
 * onCompletedTask stores the returned user, update, share and city data in the Raft singleton and
 * the citylist table, then reports the elapsed time through the listener. onFailureTask re-sends
 * the saved request up to a fixed number of times. fillInitialData runs separately, enqueuing
 * default transit preferences and seeding the Home and Work places.
 */
package com.hm.raft.model;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.hm.library.Log;
import com.hm.library.account.AccountDetails;
import com.hm.library.account.AccountInformer;
import com.hm.library.gcm.GCM;
import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.ExceptionTracker;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.SearchCategory;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.common.City;
import com.hm.raft.model.dto.common.Data;
import com.hm.raft.model.dto.common.Device;
import com.hm.raft.model.dto.common.Install;
import com.hm.raft.model.dto.common.Location;
import com.hm.raft.model.dto.common.Register;
import com.hm.raft.model.dto.common.Share;
import com.hm.raft.model.dto.common.Source;
import com.hm.raft.model.dto.common.Update;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.DataSyncRequest;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.requestdto.TrackTimeRequest;
import com.hm.raft.model.dto.responsedto.DataSyncResponse;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;
import com.hm.raft.util.CodeSnippet;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used for calling the 'datasync' API at the startup of the app. This also registers the user.
 * This class has methods for populating the request details and calling the API.
 */
public class DataSyncModel extends BaseModel implements ITaskListener<DataSyncResponse> {

    private static final String TAG = "DataSyncModel";
    /**
     * onFailureRegistration retries while gcmTrialCount is at most this value. Failures 1 to 3
     * each re-enter syncData, and the fourth failure goes on with a null id, so registration is
     * attempted up to four times.
     */
    private static final int GCM_MAX_TRIES = 3;
    /**
     * callDataSyncApi counts each send before onFailureTask compares against this value, so the
     * request is sent at most three times: counts 1 and 2 retry, and count 3 stops.
     */
    private static final int API_MAX_TRIES = 3;
    private int dataSyncTaskId = -1;
    private IModelListener<TrackTimeRequest> mModelListener;
    /**
     * Holds the last request built by populateAndCallApi so that onFailureTask can re-send it
     * unchanged. It stays null until a request has been built.
     */
    private DataSyncRequest retryRequest;

    /**
     * Reset on every syncData call, including the re-entries after a GCM failure, so the reported
     * time runs from the last attempt through any API retries.
     */
    private long apiStartEpoch;
    private long apiReturnEpoch;
    /**
     * Neither counter is ever reset, so on a reused instance the retry limits apply across all
     * syncs rather than per sync.
     */
    private int apiTrialCount = 0;
    private int gcmTrialCount = 0;

    /**
     * Set only when the version code has risen, and written to Raft in onCompletedTask; otherwise
     * Raft receives null.
     */
    private String gcmRegistrationId;
    Context mContext;


    /**
     * Constructor for DataSyncModel class, here the listener for the model is passed, so that model can send callback to the Controller
     *
     * @param modelListener
     */
    public DataSyncModel(IModelListener<TrackTimeRequest> modelListener) {
        super(SyncType.ONLINE);
        this.mModelListener = modelListener;
    }

    /**
     * Method to initiate the DataSync API and to use it to register the user details
     */
    public void syncData(final Activity activity) {
        // The timestamp is taken before the connectivity check, so the measured response time
        // includes the GCM registration step.
        apiStartEpoch = System.currentTimeMillis();
        if (CodeSnippet.hasNetworkConnection()) {
            boolean firstOpen = false;
            if (isFirstTimeUser()) {
                firstOpen = true;
            }
            // A registration id is fetched only when a Register or Update section may be sent; a
            // routine launch skips GCM and syncs with a null id.
            if (firstOpen || hasUpdatedApp()) {
                GCM gcm = new GCM(activity, Constants.GcmKeys.SENDER_ID);
                gcm.getRegistrationId(new GCM.OnGCMRegistrationListener() {

                    @Override
                    public void onSuccessfulRegistration(String gcmId) {
                        // A successful registration still increments the counter, so on a later
                        // sync an earlier success leaves one fewer failure retry.
                        gcmTrialCount++;
                        populateAndCallApi(activity, gcmId);
                    }

                    @Override
                    public void onFailureRegistration() {
                        gcmTrialCount++;
                        if(gcmTrialCount<=GCM_MAX_TRIES){
                            // Re-entering syncData repeats the network and first-launch checks, so
                            // losing the connection between tries ends in the no-internet failure
                            // path.
                            syncData(activity);
                        } else{
                            populateAndCallApi(activity,null);
                        }

                    }
                });
            } else {
                populateAndCallApi(activity, null);
            }
        } else {
            // The id -1 marks a failure raised before any task was queued. retryRequest is still
            // null here unless an earlier sync built one, so normally no retry follows.
            onFailureTask(-1, new CustomException(Constants.ErrorConstants.ERROR, "Unable to connect to the internet. Please check the internet connection settings"));
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);

        }
    }

    /**
     * Stores the context in mContext and must be called with a valid context, because the place
     * rows are inserted with it.
     */
    public void fillInitialData(Context context) {
        mContext = context;
        addPreference();
        // Replaces the user's maximum walking distance with a fixed default.
        Raft.getRaft().setMaxWalkingDistance(200);
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        List<PlaceDto> placeDtos = new ArrayList<>();
        placeDtos.add(new PlaceDto(0, "Home", PlaceDto.PlaceType.MY_PLACE));
        placeDtos.add(new PlaceDto(1, "Work", PlaceDto.PlaceType.MY_PLACE));
        // Seeds ids 0 and 1 as the MY_PLACE entries "Home" and "Work".
        databaseHelper.insertFromList(context, placeDtos, "place", new HashMap<>());
    }

    /**
     * Enqueues an add-preference request in which all four transit types are enabled.
     */
    private void addPreference() {
        List<TransitTypeDto> transitTypes = new ArrayList<>();
        transitTypes.add(new TransitTypeDto("BUS", TransitTypeDto.Type.BUS, true));
        transitTypes.add(new TransitTypeDto("AC BUS", TransitTypeDto.Type.BUS, true));
        transitTypes.add(new TransitTypeDto("TRAIN", TransitTypeDto.Type.RAIL, true));
        transitTypes.add(new TransitTypeDto("METRO", TransitTypeDto.Type.METRO, true));
        APIRequestDTO<Object> apiRequestDTO = RequestPopulateHandler.getHandler().getAddPreferenceApiRequest(transitTypes);
        // The anonymous listener ignores completion, progress and failure, so the result of the
        // preference request is never checked.
        TaskManager.getTaskManager().enqueueTask(new ITaskListener() {
            @Override
            public void onCompletedTask(int taskId, Object object) {
            }

            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onFailureTask(int taskId, CustomException customException) {
            }

            @Override
            public SyncType getSyncType(int taskId) {
                // Reports OFFLINE for this task, unlike the ONLINE type passed to the model's own
                // constructor, so TaskManager may treat it differently.
                return SyncType.OFFLINE;
            }
        }, apiRequestDTO);
    }


    /**
     * This method populates the {@link com.hm.raft.model.dto.requestdto.DataSyncRequest} with the required details
     * and calls the DataSync API.
     */
    private void populateAndCallApi(Activity activity, String requestId) {
        DataSyncRequest dataSyncRequest = new DataSyncRequest();
        // The Register section with device details is added only while no user id is stored, that
        // is, before the first successful sync.
        if (isFirstTimeUser()) {
            dataSyncRequest.setRegister(fillRegisterEventDetails(activity));
        }
        // The Update section and the stored GCM id depend only on the version code having risen.
        // On a first launch they are sent only if the current version code is also above the
        // stored previous one.
        if (hasUpdatedApp()) {
            gcmRegistrationId = requestId;
            dataSyncRequest.setUpdate(fillUpdateEventDetails(activity, requestId));
        }
        // May be null when no recent fix passes the checks in getLastKnownLocation.
        dataSyncRequest.setLocation(fillLocationDetails(activity));
        dataSyncRequest.setNetwork(CodeSnippet.whichNetworkConnection());
        dataSyncRequest.setVersionCode(Raft.getRaft().getAppCurrentVersionCode());
        dataSyncRequest.setVersionName(Raft.getRaft().getApplicationVersionName());
        dataSyncRequest.setUserId(Raft.getRaft().getRaftUserId());
        dataSyncRequest.setShare(fillShareDetails());
        dataSyncRequest.setCity(fillCityDetails());
        // Saved before sending so that every retry re-sends the same request, including its
        // location and network values as they were at build time.
        retryRequest=dataSyncRequest;
        callDataSyncApi(dataSyncRequest);
    }


    private boolean isFirstTimeUser() {
        // The user id stays null until onCompletedTask stores the id returned by the server.
        return Raft.getRaft().getRaftUserId() == null;
    }

    private boolean hasUpdatedApp() {
        Raft raft = Raft.getRaft();
        // For example, current code 12 with previous code 11 gives true. onCompletedTask then sets
        // previous to 12, so later launches skip the update path.
        return raft.getAppCurrentVersionCode() > raft.getPreviousVersionCode();
    }

    private void callDataSyncApi(DataSyncRequest dataSyncRequest) {
        // The counter is incremented before enqueuing, so it equals the number of sends so far and
        // is reported as the trial count on success.
        apiTrialCount++;
        APIRequestDTO<DataSyncResponse> apiRequestDTO = RequestPopulateHandler.getHandler().getDataSyncRequest(dataSyncRequest);
        // The id is stored but not used to dequeue; it is reset to -1 on completion or failure.
        dataSyncTaskId = TaskManager.getTaskManager().enqueueTask(this, apiRequestDTO);
    }

    /**
     * Creates the {@link com.hm.raft.model.dto.common.Register} object with details of the device for populating JSON to be sent to the registration API.
     *
     * @param activity
     * @return the {@link com.hm.raft.model.dto.common.Register} object with the filled in details.
     */
    private Register fillRegisterEventDetails(Activity activity) {
        Register register = new Register();
        register.setDevice(fillDeviceDetails(activity));
        return register;
    }

    /**
     * Gets the {@link com.hm.raft.model.dto.common.Device} details of the user
     * to be sent to the registration API
     *
     * @param activity
     * @return object type {@link com.hm.raft.model.dto.common.Device} filled with the device details
     */
    private Device fillDeviceDetails(Activity activity) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        String android_id = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Integer width = metrics.widthPixels;
        Integer height = metrics.heightPixels;

        Device device = new Device();
        device.setDeviceName(Build.MANUFACTURER);
        device.setModel(Build.MODEL);
        device.setDeviceType(Build.TYPE);
        device.setDeviceId(android_id);
        device.setImei(imei);
        // Formatted as width by height in pixels, for example "1080x1920".
        device.setResolution(width.toString() + "x" + height.toString());
        device.setOs("Android");
        device.setOsVersion(Build.VERSION.RELEASE); // getting android version name
        device.setRam(getTotalRAM());
        return device;
    }

    /**
     * The fillLocationDetails method accesses the {@link android.location.Location} service of the phone.
     * In order to get an accurate location and also early results, the last good fix of the device will be read using the getLastKnownLocation method
     *
     * @param activity
     * @return object {@link com.hm.raft.model.dto.common.Location}
     */

    private Location fillLocationDetails(Activity activity) {
        android.location.Location location = getLastKnownLocation(activity);
        Location hopperLoc = null;
        if (location != null) {
            hopperLoc = new Location();
            hopperLoc.setLatitude(location.getLatitude());
            hopperLoc.setLongitude(location.getLongitude());
            hopperLoc.setAccuracy(location.getAccuracy());
            long locTime = location.getTime();
            long currentTime = System.currentTimeMillis();
            // Age is in whole seconds. For example, a fix taken 90,500 ms ago gives 90.
            long ageDiff = (currentTime - locTime) / 1000; // in sec
            hopperLoc.setAge(ageDiff);
        }

        return hopperLoc;
    }

    /**
     * This method performs a few checks and returns the device's last known location.
     *
     * @param activity The current activity from which this method is called
     * @return the last known location if it is valid, else null
     */

    private android.location.Location getLastKnownLocation(Activity activity) {

        android.location.Location locationNetwork = null;
        android.location.Location locationGps = null;
        // Accuracy is compared with Location.getAccuracy(), which is in metres. Age is compared in
        // seconds, so 3600 allows fixes up to one hour old.
        float accuracyTolerance = 3000.0F;
        long maxAgeTolerance = 3600L;

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        long currentTimePeriod = System.currentTimeMillis() / 1000;
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The network provider is consulted only when GPS is disabled. If GPS is enabled but its
        // fix is missing, too old or too coarse, the method returns null.
        if (isGpsEnabled) {
            locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (locationGps != null) {
                float accuracyLocationGps = locationGps.getAccuracy();
                long locationGpsTimePeriod = locationGps.getTime() / 1000;
                long ageLocationGps = currentTimePeriod - locationGpsTimePeriod;

                // validating whether the location is fresh and relevant
                if ((accuracyLocationGps < accuracyTolerance) && (ageLocationGps < maxAgeTolerance)) {
                    return locationGps;
                }
            }
        } else if (isNetworkEnabled) {
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (isNetworkEnabled) {
                locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (locationNetwork != null) {
                    float accuracyLocationNetwork = locationNetwork.getAccuracy();
                    long locationNetworkTimePeriod = locationNetwork.getTime() / 1000;
                    long ageLocationNetwork = currentTimePeriod - locationNetworkTimePeriod;

                    // validating whether the location is fresh and relevant
                    if ((accuracyLocationNetwork < accuracyTolerance)
                            && (ageLocationNetwork < maxAgeTolerance)) {
                        return locationNetwork;
                    }
                }
            }
        }
        /*Here we have checked the fine location obtained from the GPS and coarse location from the NETWORK and returned a result only if the above two checks are true*/
        return null;
    }

    /**
     * Gets the total RAM of the device from /proc/meminfo
     *
     * @return the total RAM in MB, or 0 if it could not be read
     */
    public int getTotalRAM() {
        DecimalFormat df = new DecimalFormat("#.##");
        Double ramInMb = 0.0;
        // Getting total ram in device
        RandomAccessFile reader = null;
        String load = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");

            // Only the first line of /proc/meminfo is read, which on Linux is the MemTotal entry,
            // given in kB.
            load = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps the last digit run on the line. For example, "MemTotal: 2048000 kB" yields
            // "2048000".
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            Double loadKb = Double.parseDouble(value);
            // Continuing the example, 2048000 / 1024 gives 2000.0 MB.
            ramInMb = loadKb / 1024;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Returns 0 when reading fails, and otherwise the MB value truncated to an int. The
        // DecimalFormat is not applied.
        return ramInMb.intValue();
    }

    /**
     * Creates the {@link com.hm.raft.model.dto.common.Update} object with required details needed to be sent using the registration API
     *
     * @param activity for fetching the email id of the user
     * @return a filled instance of {@link com.hm.raft.model.dto.common.Update}
     */
    private Update fillUpdateEventDetails(Activity activity, String requestId) {
        AccountInformer accountInformer = new AccountInformer(activity);
        AccountDetails accountDetails = accountInformer.getAccountDetails();
        Update update = new Update();
        update.setRequestId(requestId);
        update.setEmailId(accountDetails.getEmailId());
        update.setVersion(Raft.getRaft().getAppVersion());
        update.setVersionCode(Raft.getRaft().getAppCurrentVersionCode());
        return update;
    }

    private com.hm.raft.model.dto.common.City fillCityDetails() {
        com.hm.raft.model.dto.common.City city = new com.hm.raft.model.dto.common.City();
        city.setCityListVersion(Raft.getRaft().getCityListVersion());
        com.hm.library.Log.e("DATASYNC", "CityListVersion " + city.getCityListVersion());
        // A missing user selection is sent as an empty city name rather than null.
        if (Raft.getRaft().getUserSelectedLocation() != null) {
            city.setCityName(Raft.getRaft().getUserSelectedLocation());
        } else {
            city.setCityName("");
        }
        com.hm.library.Log.e("DATASYNC", "CityName " + city.getCityName());
        return city;
    }

    private Source fillSourceDetails() {
        Source source = new Source();
        Install install = new Install();
        install.setReferrerId(Raft.getRaft().getReferrerUserId());
        source.setInstall(install);
        return source;
    }

    private Share fillShareDetails() {
        Share share = new Share();
        share.setCurrentVersion(Raft.getRaft().getCurrentShareVersion());
        return share;
    }

    @Override
    public void onCompletedTask(int taskId, DataSyncResponse response) {
        // Only an OK result updates the stored state; anything else goes through onFailureTask,
        // which may re-send the request.
        if (response.isResultOk()) {
            apiReturnEpoch = System.currentTimeMillis();

            Raft raft = Raft.getRaft();
            raft.setAppStarted(true);
            // Storing the id ends first-launch status, so later requests carry no Register
            // section.
            raft.setRaftUserId(response.getUser().getId());
            raft.setGcmRegistrationId(gcmRegistrationId);
            raft.setForceUpdate(response.getUpdate().isForceUpdate());
            raft.setUpdateMessage(response.getUpdate().getMessage());
            raft.setLatestVersionCode(response.getUpdate().getLatestVersionCode());
            // Recording the current code as the previous one makes hasUpdatedApp false until the
            // app's version code rises again.
            raft.setPreviousVersionCode(raft.getAppCurrentVersionCode());
            if (response.getShare() != null) {
                Raft.getRaft().setCurrentShareVersion(response.getShare().getLatestVersion());
                Raft.getRaft().setShareText(response.getShare().getShareText());
            }
            // When the server returns a city block, the whole citylist table is replaced; without
            // one, the stored cities stay as they are.
            if (response.getCity() != null){
                Raft.getRaft().setCityListVersion(response.getCity().getCityListVersion());
                int CityListCount= response.getCity().getCityList().size();
                Raft.getRaft().setNumOfCities(CityListCount);
                List<CityListDTO> newCity= new ArrayList<CityListDTO>();
                for (int i=0;i<CityListCount;i++){
                    int numOfModes=0;
                    // Rows are numbered by their position in the response, 0 to n-1, so ids change
                    // whenever the server reorders the list.
                    int id =i;
                    if (response.getCity().getCityList().get(i).getModes()==null){
                        // If the modes is empty
                        numOfModes = 0;
                    }else {
                        // If the modes are available
                        String tempModes = response.getCity().getCityList().get(i).getModes();
                        // The mode count is the character length of the modes string, so a
                        // three-character string gives 3.
                        numOfModes = tempModes.length();
                    }
                    Log.i("NumOfModes",numOfModes+"");
                    Log.i("ID",id+"");
                    newCity.add(new CityListDTO(
                            id,
                            response.getCity().getCityList().get(i).getCode(),
                            response.getCity().getCityList().get(i).getName(),
                            numOfModes,
                            response.getCity().getCityList().get(i).getModes(),
                            response.getCity().getCityList().get(i).getGeography().getCentreLat(),
                            response.getCity().getCityList().get(i).getGeography().getCentreLon(),
                            response.getCity().getCityList().get(i).getGeography().getMaxLat(),
                            response.getCity().getCityList().get(i).getGeography().getMaxLon(),
                            response.getCity().getCityList().get(i).getGeography().getMinLat(),
                            response.getCity().getCityList().get(i).getGeography().getMinLon(),
                            response.getCity().getCityList().get(i).getGeography().getRadius()
                                    .intValue())
                    );
                    Log.i("Name",""+newCity.get(i).getName());
                }
                DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
                // Deleting all rows before inserting ensures the table holds only the latest list
                // and prevents id clashes with earlier rows.
                databaseHelper.deleteQuery(getContext(), "citylist", null, null);
                databaseHelper.insertFromList(getContext(), newCity, "citylist", new HashMap<>());
            }
            // Runs from the last syncData call to this response. For example, a start at 1,000 ms
            // and a return at 3,500 ms report 2,500.
            long apiResponseTime = apiReturnEpoch - apiStartEpoch;
            mModelListener.onSuccessfulApi(constructTrackTimeObject(apiResponseTime, response.getActivity()));
        } else {
            // When the result is not OK
            onFailureTask(taskId, new CustomException(response.getStatusCode(), response.getStatusMessage()));
        }
        dataSyncTaskId = -1;
    }

    private Context getContext(){
        return Raft.getRaft().getApplicationContext();
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onFailureTask(int taskId, CustomException customException) {
        // The listener is notified on every failure, including ones followed by a retry. A failure
        // before any request was built, such as no connection, has nothing to re-send.
        if (apiTrialCount < API_MAX_TRIES && retryRequest != null) {
            callDataSyncApi(retryRequest);
        }
        String exceptionString = "ClassName : DataSyncModel\nResponse : null\nWhile registering the user with the register API, the response is null";
        ExceptionTracker.track(exceptionString);

        mModelListener.onFailureApi(customException);
        dataSyncTaskId = -1;


    }

    private TrackTimeRequest constructTrackTimeObject(long time, String activity) {
        TrackTimeRequest trackTimeRequest = new TrackTimeRequest();
        Data data = new Data();
        // Records how many sends were needed. For example, success on the second send reports 2.
        data.setTrials(apiTrialCount);
        trackTimeRequest.setUserId(Raft.getRaft().getRaftUserId());
        trackTimeRequest.setVersion(Raft.getRaft().getAppVersion());
        trackTimeRequest.setVersionCode(Raft.getRaft().getAppCurrentVersionCode());
        trackTimeRequest.setType("API");
        trackTimeRequest.setValue(activity);
        trackTimeRequest.setData(data);
        trackTimeRequest.setNetwork(CodeSnippet.whichNetworkConnection());
        trackTimeRequest.setTime(time);
        return trackTimeRequest;

    }

}
