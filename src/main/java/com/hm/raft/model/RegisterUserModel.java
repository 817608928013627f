/*
 * Registers the device with the server on app start and seeds first-run data.
 * sendRegistrationDetails fills default places and transit preferences once, guarded by the Raft
 * app-started flag. It then calls registerUser, which checks connectivity and isNewUser, gets a
 * GCM registration id and sends device details through callRegisterApi. TaskManager delivers the
 * reply to onCompletedTask, which stores the version code and registration id in Raft so that
 * isNewUser turns false next time. Failures and non-ok replies go through onFailureTask to the
 * IModelListener, and the regId field carries the id from callRegisterApi to onCompletedTask.
 */
package com.hm.raft.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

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
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.requestdto.RegisterRequestDto;
import com.hm.raft.model.dto.responsedto.RegisterResponseDto;
import com.hm.raft.model.dto.responsedto.TransitTypeDto;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.APIRequestDTO;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.model.webservice.ITaskListener;
import com.hm.raft.model.webservice.RequestPopulateHandler;
import com.hm.raft.model.webservice.SyncType;
import com.hm.raft.model.webservice.TaskManager;
import com.hm.raft.util.CodeSnippet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterUserModel extends BaseModel implements ITaskListener<RegisterResponseDto>, Constants.ErrorConstants {


    /**
     * Receives the success or failure of the register call. It is null for the instance that
     * sendRegistrationDetails creates only to run fillInitialData, which never touches it.
     */
    private IModelListener<String> mModelListener;
    /**
     * Registration id kept between callRegisterApi and onCompletedTask; it is null when GCM
     * registration failed.
     */
    private String regId;
    private int registerTaskId = -1;

    private static final boolean ANY_NEW_CHANGES = true;

	public RegisterUserModel(IModelListener<String> modelListener) {
		super(SyncType.ONLINE);
        mModelListener = modelListener;
	}

    /*
        This method will add proper data to the databases
           needed when the app is started for the first time
     */
    public void sendRegistrationDetails(Activity activity){
        // First-run seeding happens only while the app-started flag is false. The flag is set
        // right after fillInitialData, so later calls go straight to registerUser.
        if(!Raft.getRaft().isAppStarted()){
            RegisterUserModel userModel = new RegisterUserModel(null);
            userModel.fillInitialData(activity);
            Raft.getRaft().setAppStarted(true);
        }
        registerUser(activity);
    }

    /*
            This method adds the initial data
                Ex. Like Home, Work
     */
    public void fillInitialData(Context context){
        // The transit preferences and the max walking distance come first, then the two fixed
        // places. The place rows get ids 0 (Home) and 1 (Work) and are written in a single
        // insertFromList call.
        addPreference();
        Raft.getRaft().setMaxWalkingDistance(200f);

        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();

        List<PlaceDto> myPlaceList = new ArrayList<PlaceDto>();

        PlaceDto myPlaceDto = new PlaceDto(0, "Home", PlaceDto.PlaceType.MY_PLACE);

        myPlaceList.add(myPlaceDto);

        myPlaceDto = new PlaceDto(1, "Work", PlaceDto.PlaceType.MY_PLACE);

        myPlaceList.add(myPlaceDto);

        databaseHelper.insertFromList(context, myPlaceList, "place", new HashMap<>());
    }


    /*
            This method return the get the mode name the selected char indicates
                B - BUS, T - TRAIN, M - METRO, A- AC BUS
     */
    public String getModeName(Character mode){
        String mModeName = null;
        // Any character other than T, M, B or A leaves the result null.
        switch (mode) {
            case 'T':
                mModeName = "TRAIN";
                break;
            case 'M':
                mModeName = "METRO";
                break;
            case 'B':
                mModeName = "BUS";
                break;
            case 'A':
                mModeName = "AC BUS";
                break;
        }
    return mModeName;
    }

    /*
            This method adds the default preference to the app
                Every mode available in the selected city is checked by default
     */
    private void addPreference(){
        String selectedCity;
        // The city is chosen in this order: the user's selected location, then the current
        // location, then "Chennai". Both stored names are trimmed before the citylist lookup.
        if(Raft.getRaft().getUserSelectedLocation() == null){
            if(Raft.getRaft().getUserCurrentLocation() == null)
                selectedCity = "Chennai";
            else
                selectedCity = Raft.getRaft().getUserCurrentLocation().trim();
        }
        else
            selectedCity = Raft.getRaft().getUserSelectedLocation().trim();

        CityListDTO cityListDTOTemp = DatabaseHelper.getDatabaseHelper().select(getContext(), "citylist", "name= ?", new String[]{selectedCity}, CityListDTO.class, new HashMap<>());
        int modesCount = cityListDTOTemp.getModescount();
        String modes = cityListDTOTemp.getModes();
        List<TransitTypeDto> transitTypes = new ArrayList<>();

        // Only the first modesCount characters of the city's modes string are read. For example,
        // modes "BT" with a count of 2 gives BUS (Type.BUS) and TRAIN (Type.RAIL), both checked.
        // "A" also maps to Type.BUS, under the name "AC BUS".
        for (int i = 0; i<modesCount; i++) {
            Character mChar = modes.charAt(i);
            String mModeName = getModeName(mChar);
            switch (mModeName) {
                case "BUS":
                    transitTypes.add(new TransitTypeDto("BUS", TransitTypeDto.Type.BUS, true));
                    break;
                case "AC BUS":
                    transitTypes.add(new TransitTypeDto("AC BUS", TransitTypeDto.Type.BUS, true));
                    break;
                case "METRO":
                    transitTypes.add(new TransitTypeDto("METRO", TransitTypeDto.Type.METRO, true));
                    break;
                case "TRAIN":
                    transitTypes.add(new TransitTypeDto("TRAIN", TransitTypeDto.Type.RAIL, true));
                    break;
            }
        }
        APIRequestDTO<Object> requestDTO = RequestPopulateHandler.getHandler().getAddPreferenceApiRequest(transitTypes);

        // The preference request is queued with a listener whose callbacks do nothing and whose
        // getSyncType returns OFFLINE, so the result of this call never reaches mModelListener.
        TaskManager.getTaskManager().enqueueTask(new ITaskListener<Object>() {
            @Override
            public void onCompletedTask(int taskId, Object results) {

            }

            @Override
            public void onProgressUpdate(int current) {

            }

            @Override
            public void onFailureTask(int taskId, CustomException customException) {

            }

            @Override
            public SyncType getSyncType(int taskId) {
                return SyncType.OFFLINE;
            }
        }, requestDTO);
    }

    private Context getContext() {
        return Raft.getRaft().getApplicationContext();
    }

    /*
          Returns true when the app version changed or no user id
              or registration id is stored yet
     */
    public boolean isNewUser() {
        boolean isNewUser = true;

        Raft raft = Raft.getRaft();

        // Example: a current version code of 12 against a stored previous code of 11 keeps
        // isNewUser true. After a successful registration onCompletedTask stores 12, and with both
        // a user id and a registration id present the next check returns false.
        if (raft.getAppCurrentVersionCode() <= raft.getPreviousVersionCode()) {
            String regId = raft.getGcmRegistrationId();
            Log.e("Registration Id", ""+regId);
            if(raft.getRaftUserId() != null && regId != null)
                isNewUser = false;
        }
        return isNewUser;
    }

    private void registerUser(final Activity activity) {

        // With a connection but no new user, nothing is sent and mModelListener is not called.
        // Without a connection, the failure is reported at once with task id -1 and a no-internet
        // toast event is tracked.
        if(CodeSnippet.hasNetworkConnection()){
            if(isNewUser()){
                GCM gcm = new GCM(activity, Constants.GcmKeys.SENDER_ID);
                gcm.getRegistrationId(new GCM.OnGCMRegistrationListener() {

                    @Override
                    public void onSuccessfulRegistration(String regId) {
                        // Both GCM outcomes lead to the register call. On failure the request
                        // carries a null id, which onCompletedTask then stores, so isNewUser stays
                        // true on the next check.
                        callRegisterApi(activity, regId);
                    }

                    @Override
                    public void onFailureRegistration() {
                        callRegisterApi(activity, null);
                    }
                });
            }
        }
        else {
            onFailureTask(-1, new CustomException(ERROR,
                    "Unable to connect to the internet. Please check the internet connection settings"));
            SearchCategory.getInstance().trackToast(R.string.a_no_internet);
        }
    }

	private void callRegisterApi(Activity activity, String requestId) {

        // Stored so that onCompletedTask can persist the same id once the server accepts the
        // request.
        regId = requestId;

        Log.i("callRegisterApi", "include");

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        AccountInformer accountInformer = new AccountInformer(activity);
        AccountDetails accountDetails = accountInformer.getAccountDetails();

        RegisterRequestDto registerRequestDto = new RegisterRequestDto();

        registerRequestDto.setDeviceId(tm.getDeviceId());
        registerRequestDto.setDeviceName(Build.MANUFACTURER);
        registerRequestDto.setModel(Build.MODEL);
        registerRequestDto.setAppVersion(Raft.getRaft().getAppVersion());
        registerRequestDto.setVersion(Build.VERSION.RELEASE);
        // Width then height in pixels, for example "1080x1920".
        registerRequestDto.setResolution("" + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        registerRequestDto.setEmailId(accountDetails.getEmailId());
        registerRequestDto.setRequestId(requestId);
        registerRequestDto.setAppVersionCode(Raft.getRaft().getAppCurrentVersionCode());

        City city = new City();
        city.setCityListVersion(Raft.getRaft().getCityListVersion());
        city.setCityName(Raft.getRaft().getUserSelectedLocation());
        registerRequestDto.setCity(city);

        APIRequestDTO<RegisterResponseDto> requestDTO = RequestPopulateHandler.getHandler().getRegisterApiRequest(registerRequestDto);

        // The task id is kept, and this object is the listener, so the server reply arrives in
        // onCompletedTask or onFailureTask.
        registerTaskId = TaskManager.getTaskManager().enqueueTask(this, requestDTO);
    }

    @Override
    public void onCompletedTask(int taskId, RegisterResponseDto results) {

        // A non-ok reply is turned into a CustomException with the server's status code and
        // message and is handled like a transport failure.
        if(results.isResultOk()){
            Raft raft = Raft.getRaft();
            // Saving the current version code here is what makes isNewUser return false for this
            // version from now on.
            raft.setPreviousVersionCode(raft.getAppCurrentVersionCode());

            raft.setGcmRegistrationId(regId);
            raft.setDontShowChecked(false);
            mModelListener.onSuccessfulApi(results.getStatusMessage());
        } else {
            onFailureTask(taskId, new CustomException(results.getStatusCode(), results.getStatusMessage()));
        }
    }

    @Override
    public void onProgressUpdate(int current) {
    }

    @Override
    public void onFailureTask(int taskId, CustomException customException) {

        // Every failure path, including the offline case and non-ok replies, logs the same tracker
        // message before the listener is told.
        ExceptionTracker.track("ClassName : RegisterUserModel\nResponse : null" +
                "\nWhile registering the user with the register API, the response is null");

        mModelListener.onFailureApi(customException);
    }
}
