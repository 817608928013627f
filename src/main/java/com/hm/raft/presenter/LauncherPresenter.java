package com.hm.raft.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.maps.model.LatLng;
import com.hm.library.google_location.Bounds;
import com.hm.raft.R;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.common.event_tracking.CueCategory;
import com.hm.raft.common.event_tracking.LaunchCategory;
import com.hm.raft.model.CheckVersionModel;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.responsedto.CheckVersionResponse;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.presenter.ipresenter.ILaunchActFrag;
import com.hm.raft.presenter.ipresenter.ILauncherPresenter;
import com.hm.raft.util.CodeSnippet;
import com.hm.raft.view.iview.LaunchView;

import java.util.HashMap;

/**
 * This class is the presenter for the launch view
 */
public class LauncherPresenter implements ILauncherPresenter,Constants,ILaunchActFrag {

    /**
     * Declaring tag for logging
     */
    private final String TAG = "LauncherPresenter";
    /**
     * Declaring object for the LaunchView
     */
    private LaunchView mLaunchView;

    /**
     * Default constructor
     */
    public LauncherPresenter() {
    }

    /**
     * This constructs a new instance of the LaunchPresenter class a return it
     * @param launchView, this is the LaunchView object to use with in the presenter
     * @return ILauncherPresenter, this returns the newly created launchPresenter instance
     */
    public static  ILauncherPresenter newInstance(LaunchView launchView){

        // The view is assigned only here, so every method that calls mLaunchView needs an instance
        // built by newInstance. The public no-argument constructor leaves mLaunchView null.
        LauncherPresenter launchPresenter = new LauncherPresenter();
        launchPresenter.mLaunchView = launchView;
        return  launchPresenter;
    }

    /**
     * This method is called when the mActivityActivity is being created
     * @param bundle If the activity is being re-initialized after previously being shut down then this
     *               Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *               Note: Otherwise it is null.
     */
    @Override
    public void onCreateLauncher(Bundle bundle) {

        // The new-session flag is set before any branch. It is set whether this launch shows a
        // notification popup or runs the update check.
        Raft raft = Raft.getRaft();
        raft.setNewSession(true );

        // Make sure if the notification is open from the
        // notification bar or in app notification bubble tap
        if(bundle != null && bundle.containsKey("notificationAvailable")){
            // The three branches exclude each other. A notification passed in the bundle beats a
            // pending in-app notification, and the stored update check runs only when neither
            // popup is shown. An update dialog and a notification popup are therefore never shown
            // on the same create.
            CueCategory.getInstance().trackNotification(R.string.a_open_notification);
            showNotification(bundle);
        }
        else if(raft.isInAppNotificationAvailable()){
            // The pending flag is cleared before the popup is shown, so the same in-app
            // notification is not shown again on a later create.
            raft.setInAppNotification(false);
            showNotification(raft.getInAppNotificationData());
        }else
        {
            // Check the stored version data for an available update
            checkVersion();
        }

        // The connection type is tracked on every create, whichever branch ran. A null result
        // skips tracking.
        String result = CodeSnippet.getNetworkType();
        if(result != null)
            LaunchCategory.getInstance().trackConnection(result);
    }

    /**
     * This method is called when the mActivityActivity is starting
     * @param bundle If the activity is being re-initialized after previously being shut down then this
     *               Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *               Note: Otherwise it is null.
     */
    @Override
    public void onStartLauncher(Bundle bundle) {

    }

    /**
     * This method is called when the mActivityActivity is about to resume
     * @param bundle If the activity is being re-initialized after previously being shut down then this
     *               Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *               Note: Otherwise it is null.
     */
    @Override
    public void onResumeLauncher(Bundle bundle) {
    }

    /**
     * This method is called when the activity stop
     */
    @Override
    public void onStopLauncher() {
    }

    /**
     * Checks whether the given location lies outside every stored city. If it lies inside one,
     * that city is stored as the user's current location
     * @param latLng the location to check
     * @return true if the location is outside all cities; else return false
     */
    private boolean isOutOfCity(LatLng latLng)
    {
        // The result has a side effect: the first city whose bounds contain the point becomes the
        // user's current location. With zero cities the loop never runs and the method returns
        // true.
        Raft raft = Raft.getRaft();
        int cityCount = raft.getNumOfCities();
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        for (int i = 0; i < cityCount; i++) {
            // Rows are fetched by id 0 to cityCount - 1, so the citylist ids must run without gaps
            // from 0. For example, with 3 cities the ids must be 0, 1 and 2.
            CityListDTO cityListDTOTemp = databaseHelper.select(getContext(), "citylist", "id= ?",
                    new String[]{Integer.toString(i)}, CityListDTO.class, new HashMap<>());
            // The Bounds arguments go in the order max latitude, max longitude, min latitude, min
            // longitude.
            Bounds tempBounds = new Bounds(cityListDTOTemp.getMaxlat(), cityListDTOTemp.getMaxlon(),
                    cityListDTOTemp.getMinlat(), cityListDTOTemp.getMinlon());
            if (CodeSnippet.isPointIntersectBound(tempBounds, latLng.latitude, latLng.longitude)) {
                raft.setUserCurrentLocation(cityListDTOTemp.getName());
                return false;
            }
        }
        return true;
    }

    /**
     * This class uses the getRaft method of the Raft class, which is a singleton, to return the application context
     * @return This returns the application context
     */
    private Context getContext()
    {
        // The application context lives as long as the app, so holding it does not keep an
        // activity alive.
        return Raft.getRaft().getApplicationContext();
    }

    /**
     * This class uses the getRaft method of the Raft class, which is a singleton, to compare the user's selected location to the user's current location
     * @return true if the user's selected location and the user's current location are the same; else return false
     */
    public boolean isUserLocationSame()
    {
        Raft raft = Raft.getRaft();
        String userCurLoc=raft.getUserCurrentLocation();
        String userSelLoc = raft.getUserSelectedLocation();
        // The current location must be non-null, because equals is called on it. A null selected
        // location only makes the result false.
        return userCurLoc.equals(userSelLoc);
    }

    /**
     * This class is responsible for the checking the version of the current app
     */
    private void callCheckVersionApi() {
        // Without a connection no request is made and no dialog appears. A failed request is also
        // ignored, so the user just sees no update prompt.
        if(CodeSnippet.hasNetworkConnection())
        {
            CheckVersionModel checkVersionModel = new CheckVersionModel(new IModelListener<CheckVersionResponse>() {
                @Override
                public void onSuccessfulApi(CheckVersionResponse successResponse) {
                    // The dialog appears only for a strictly newer version. For example, latest 12
                    // against installed 11 prompts, while 11 against 11 does not.
                    if (successResponse.getLatestVersion() > Raft.getRaft().getAppCurrentVersionCode()) {
                        if (successResponse.getForceUpdate()) {
                            showForceUpdate(successResponse.getMessage());
                        } else {
                            // "Don't show" suppresses only optional updates. A forced update is
                            // shown regardless.
                            if (!Raft.getRaft().isDontShowChecked())
                                showGeneralUpdate(successResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onFailureApi(CustomException customException) {

                }
            });
            checkVersionModel.checkVersion();
        }
    }

    /**
     * This class uses the getRaft method of the Raft class, which is a singleton, to get the latest version code
     * and to check the current version of the app.
     * If the latest version code is greater than the current version code, check if the update is force update or not.
     * If the update is force update then show the force update or show regular update
     */
    private void checkVersion() {

        Raft raft = Raft.getRaft();
        // This check uses version data already stored in Raft, with no network call. It follows
        // the same rules as callCheckVersionApi: strictly newer, forced always shown, optional
        // only while "don't show" is unchecked.
        if (raft.getLatestVersionCode() > raft.getAppCurrentVersionCode()) {
            if (raft.isForceUpdate()) {
                showForceUpdate(raft.getUpdateMessage());
            } else {
                if(!raft.isDontShowChecked())
                    showGeneralUpdate(raft.getUpdateMessage());
            }
        }
    }

    /**
     * This method is called to show the select city dialog list, by calling the showSelectCityDialog() method of the mLaunchView object
     */
    @Override
    public void showSelectCityDialogList() {

        // This presenter is passed as the callback, so the chosen city comes back through
        // changeCitySelected.
        mLaunchView.showSelectCityDialog(false, false, this);
    }

    /**
     * This class is responsible for showing the update dialog and answering the click event
     * @param message, the message regarding the updation of the app
     */
    private void showGeneralUpdate(String message) {

        mLaunchView.showUpdateDialog("Update!", message, "Update", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLaunchView.navigateToPlayStore();
                CueCategory.getInstance().trackUpdate(R.string.a_update);
            }
        },"Don't show this message again", new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored flag follows the checkbox both ways, so unchecking it re-enables
                // optional update prompts. The tracking event fires on check and on uncheck alike.
                Raft.getRaft().setDontShowChecked(isChecked);
                CueCategory.getInstance().trackUpdate(R.string.dont_show);
            }
        });
    }

    /**
     * This class is responsible for showing the update dialog when the update is required and
     * to answer the click event
     * @param message, the message for the updation of app
     */
    private void showForceUpdate(String message) {
        // Unlike the general update dialog, this one has no "don't show" option, so a forced
        // update cannot be silenced by the user.
        mLaunchView.showUpdateDialog("Force Update!", message, "Update", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLaunchView.navigateToPlayStore();
                CueCategory.getInstance().trackUpdate(R.string.a_force_update);
            }
        },false,false);
    }

    /**
     * Navigate to play store
     */
    @Override
    public void navigateToPlayStorePresenter() {
        mLaunchView.navigateToPlayStore();
    }

    /**
     * Lets the view check the message
     */
    @Override
    public void checkMessage(){
        mLaunchView.checkMessage();
    }

    /**
     * Get activity object
     */
    @Override
    public Context getActivity() {
        return mLaunchView.getActivity();
    }

    /**
     * This method is called to show the from server pop up dialog with the share button
     * @param title title of the dialog
     * @param message the message of the dialog
     * @param shareText Share text
     */
    private void showShareNotification(String title,String message,final String shareText){

        mLaunchView.showUpdateDialog(title, message, "Share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain lets the user pick any app that accepts plain
                // text.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                mLaunchView.getActivity().startActivity(shareIntent);
                CueCategory.getInstance().trackNotification(R.string.a_share_notification);
            }
        },true,true);
    }

    /**
     * This method is called show from server pop up dialog
     * @param title title of the dialog
     * @param message the message of the dialog
     */
    private void showSimpleNotification(String title,String message){

        mLaunchView.showUpdateDialog(title, message, "OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        },true,true);
    }

    /**
     * This method is called show from server pop up dialog
     * @param title title of the dialog
     * @param message the message of the dialog
     * @param link the redirect link
     */
    private void showLinkNotification(String title,String message,final String link,String linkActionName){

        mLaunchView.showUpdateDialog(title, message, linkActionName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_VIEW hands the parsed link to whichever app handles that URI.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                mLaunchView.getActivity().startActivity(i);
                CueCategory.getInstance().trackNotification(R.string.a_link_notification);
            }
        },true,true);
    }

    /**
     * This method is called to show the appropriate poup dialog
     */
    private void showNotification(Bundle bundle){

        // Only "share", "simple" and "linktxt" produce a popup. A missing or other type shows
        // nothing. compareTo == 0 means an exact, case-sensitive match.
        String notiType = bundle.getString("notiType");

        if(notiType != null){
            if(notiType.compareTo("share") == 0){
                showShareNotification(bundle.getString("notiTitle"),
                        bundle.getString("notiMessage"),
                        bundle.getString("notiShareText"));

            }else if(notiType.compareTo("simple") == 0){
                showSimpleNotification(bundle.getString("notiTitle"),
                        bundle.getString("notiMessage"));

            }else if(notiType.compareTo("linktxt") == 0){

                showLinkNotification(bundle.getString("notiTitle"),
                        bundle.getString("notiMessage"),
                        bundle.getString("notiLink"),bundle.getString("notiLinkActionName"));
            }
        }
    }

    /**
     * This method is used to get the city name from the selected city.
     * @param selectedCity, this is the selected city name
     */
    @Override
    public void changeCitySelected(String selectedCity) {

        // This only updates the displayed name. Nothing is stored here.
        mLaunchView.setCityName(selectedCity);
    }
}
