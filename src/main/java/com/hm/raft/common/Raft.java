/*
 * Serves as the process-wide application object: onCreate records the instance for the static
 * getRaft accessor and opens one private preference file, and nearly every other method is a named
 * setting routed through the typed getSharedXData and setSharedXData helpers over that file. Each
 * setter commits its write before returning, and each getter returns a fixed default when the key
 * is absent (-1 for ints, 0 for longs and doubles, 0f for floats, false for booleans, null for
 * strings). getTracker lazily builds and caches analytics trackers, and getDefaultLatLng looks up
 * the saved city in the citylist table. Preference calls work only after onCreate has run.
 */
package com.hm.raft.common;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.hm.library.Log;
import com.hm.library.google_location.Bounds;
import com.hm.raft.R;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.dbdto.CityListDTO;

import java.util.HashMap;
import java.util.Map;

public class Raft extends MultiDexApplication implements Constants {
    /**
     * Version name reported by getApplicationVersionName when the package manager lookup fails.
     */
    private static final String APP_VERSION = "1.0";
    private static final String TAG = "Raft";
    /**
     * Analytics property for trackers without an XML configuration; getTracker uses it for every
     * name other than APP_TRACKER and GLOBAL_TRACKER.
     */
    private static final String PROPERTY_ID = "UA-00000000-0";
    /**
     * Returned unchanged by getFacebookAppId.
     */
    private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Name of the single private preference file that every setting in this class is read from and
     * written to.
     */
    private static final String SHARED_FILE = "com.hm.raft";
    /**
     * Cache of analytics trackers keyed by name, filled lazily inside the synchronized getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    /**
     * Set in onCreate and read by getRaft and getDefaultLatLng; null until the application has
     * been created.
     */
    private static Raft raft = null;
    private SharedPreferences sharedPreferences;
    // Fallback map centre when the selected city isn't found in the database
    private LatLng defaultLatLng = new LatLng(11.016613, 76.95416);


    /**
     * City bounding boxes built at construction, exposed through getters and replaceable at
     * runtime through the matching setters; nothing else in this class reads them.
     */
    private Bounds chennaiBounds =
            new Bounds(13.871008, 80.488835, 12.566220,
                    79.420415);

    private Bounds bangaloreBounds =
            new Bounds(13.159348, 77.920017, 12.719678,
                    77.342548);

    private Bounds coimbatoreBounds =
            new Bounds(11.007666, 77.127223, 10.900815,
                    76.962428);

    /**
     * The stored count goes up by one, but a missing key (read as -1) or any stored value at or
     * below zero restarts the count at 1. For example, a stored 4 becomes 5 and a never-set count
     * becomes 1.
     */
    public void increaseLaunchCountBy1() {
        int newCount = getLaunchCount();
        if (newCount <= 0)
            newCount = 1;
        else
            newCount++;
        setSharedIntData("launchCount", newCount);
    }

    public int getLaunchCount() {
        return getSharedIntData("launchCount");
    }

    /**
     * Overwrites the count directly; storing 0 or less makes the next increaseLaunchCountBy1 store
     * 1.
     */
    public void setLaunchCount(int count) {
        setSharedIntData("launchCount", count);
    }

    /**
     * Keys for getTracker's cache; each name maps to one tracker for the life of the process.
     */
    public enum TrackerName {APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER}

    /**
     * Getting google analytics tracker object for recording screens, events, and exceptions
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        // Synchronized, so two threads asking for the same name cannot both miss the cache and
        // create separate trackers. Only the first request for a name builds a tracker; later
        // calls return the cached one.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Verbose analytics logging is switched on each time a new tracker is created.
            analytics.getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);

            Tracker t;
            // APP_TRACKER and GLOBAL_TRACKER take their settings from XML resources; any other
            // name, which here is only ECOMMERCE_TRACKER, is created from PROPERTY_ID.
            if (trackerId == TrackerName.APP_TRACKER)
                t = analytics.newTracker(R.xml.app_tracker);
            else if (trackerId == TrackerName.GLOBAL_TRACKER)
                t = analytics.newTracker(R.xml.global_tracker);
            else
                t = analytics.newTracker(PROPERTY_ID);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    public static int GENERAL_TRACKER = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics.start(this);
        // Publishes this instance for getRaft; code that calls getRaft before this line sees null.
        raft = this;
        // All preference helpers dereference this field, so any call made before onCreate fails.
        sharedPreferences = getSharedPreferences(SHARED_FILE, MODE_PRIVATE);
    }

    /**
     * Static access to the application instance for code that holds no Context.
     */
    public static Raft getRaft() {
        return raft;
    }

    /***************  SHARED PREFERENCE FUNCTIONS  ******************************************/

    public void setSharedIntData(String key, int value) {
        // Every setter follows this pattern: a new editor, one put, then commit, which writes
        // synchronously before returning. Each setter call therefore costs one write of the
        // preference file.
        SharedPreferences.Editor prefsEditor = getEditor();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * An absent key reads as -1, which increaseLaunchCountBy1 and getCurrentShareVersion treat as
     * never set; a stored -1 cannot be told apart from a missing key.
     */
    public int getSharedIntData(String key) {
        return getSharedPreferences().getInt(key, -1);
    }

    /**
     * The value is unboxed for putLong, so a null Long throws NullPointerException.
     */
    public void setSharedLongData(String key, Long value) {
        SharedPreferences.Editor prefsEditor = getEditor();
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    /**
     * Absent keys read as 0, so each long setting below is 0 until first written.
     */
    public Long getSharedLongData(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    public void setSharedDoubleData(String key, double value) {
        SharedPreferences.Editor prefsEditor = getEditor();
        // SharedPreferences has no double type, so the 64 bits of the double are stored as a long;
        // this keeps full precision, which putFloat would lose.
        prefsEditor.putLong(key, Double.doubleToRawLongBits(value));
        prefsEditor.commit();
    }

    public double getSharedDoubleData(String key) {
        // Reverses the bit conversion, and the absent-key default 0 decodes to 0.0. Read only keys
        // written by setSharedDoubleData this way, because a long stored by setSharedLongData
        // would be read as raw bits.
        return Double.longBitsToDouble(getSharedPreferences().getLong(key, 0));
    }

    public void setSharedStringData(String key, String value) {
        SharedPreferences.Editor prefsEditor = getEditor();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Returns null when the key was never written, so string settings such as the user id or the
     * GCM id need a null check.
     */
    public String getSharedStringData(String key) {
        return getSharedPreferences().getString(key, null);
    }

    /**
     * Unboxed like the long setter, so a null Float throws.
     */
    public void setSharedFloatData(String key, Float value) {
        SharedPreferences.Editor prefsEditor = getEditor();
        prefsEditor.putFloat(key, value);
        prefsEditor.commit();
    }

    /**
     * Absent keys read as 0f; primitive getters such as getCamZoom unbox the result.
     */
    public Float getSharedFloatData(String key) {
        return getSharedPreferences().getFloat(key, 0f);
    }

    public void setSharedBooleanData(String key, boolean value) {
        SharedPreferences.Editor prefsEditor = getEditor();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Absent keys read as false, so each boolean flag starts off until it is set.
     */
    public boolean getSharedBooleanData(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    /**
     * Every getter reads through this field, which is set once in onCreate.
     */
    private SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Each call returns a new editor, so separate setter calls are committed one at a time, never
     * together.
     */
    private SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }


    /******
     * Shared preference getters and setters for app Constants
     *********************************************************************************/

    public int getAppConfigVersion() {
        // Each setting below pairs one getter and one setter on a single preference key; the
        // default seen before the first write depends on which typed helper is used.
        return getSharedIntData("appConfigVersion");
    }

    public void setAppConfigVersion(int appConfigVersion) {
        setSharedIntData("appConfigVersion", appConfigVersion);
    }

    public String getAppConfigType() {
        return getSharedStringData("appConfigType");
    }

    public void setAppConfigType(String appConfigType) {
        setSharedStringData("appConfigType", appConfigType);
    }

    public long getAppConfigInterval() {
        // Stored under the key "getAppConfigInterval" instead of the bare setting name; any other
        // reader of this setting must use that exact key.
        return getSharedLongData("getAppConfigInterval");
    }

    public void setAppConfigInterval(long interval) {
        setSharedLongData("getAppConfigInterval", interval);
    }

    /**
     * Reads false until it is set.
     */
    public boolean getEnablePassive() {
        return getSharedBooleanData("enablePassive");
    }

    public void setEnablePassive(boolean value) {
        setSharedBooleanData("enablePassive", value);
    }

    /**
     * Reads -1 until set, not 0.
     */
    public int getAccuracy() {
        return getSharedIntData("accuracy");
    }

    public void setAccuracy(int accuracyValue) {
        setSharedIntData("accuracy", accuracyValue);
    }

    /**
     * The interval and displacement values are plain longs in whatever unit the caller writes, and
     * each reads 0 until set.
     */
    public long getDefaultInterval() {
        return getSharedLongData("defaultInterval");
    }


    public void setDefaultInterval(long defaultInterval) {
        setSharedLongData("defaultInterval", defaultInterval);
    }

    public long getFastInterval() {
        return getSharedLongData("fastInterval");
    }


    public void setFastInterval(long fastInterval) {
        setSharedLongData("fastInterval", fastInterval);
    }

    public long getInTransitInterval() {
        return getSharedLongData("inTransitInterval");
    }


    public void setInTransitInterval(long inTransitInterval) {
        setSharedLongData("inTransitInterval", inTransitInterval);
    }

    public long getInMotionInterval() {
        return getSharedLongData("inMotionInterval");
    }


    public void setInMotionInterval(long inMotionInterval) {
        setSharedLongData("inMotionInterval", inMotionInterval);
    }

    public long getStationaryInterval() {
        return getSharedLongData("stationaryInterval");
    }


    public void setStationaryInterval(long stationaryInterval) {
        setSharedLongData("stationaryInterval", stationaryInterval);
    }

    /**
     * Stored through the double-to-bits conversion, so it reads 0.0 until set.
     */
    public double getIntervalChangeRate() {
        return getSharedDoubleData("intervalChangeRate");
    }


    public void setIntervalChangeRate(double intervalChangeRate) {
        setSharedDoubleData("intervalChangeRate", intervalChangeRate);
    }

    public long getMinDisplacement() {
        return getSharedLongData("minDisplacement");
    }


    public void setMinDisplacement(long minDisplacement) {
        setSharedLongData("minDisplacement", minDisplacement);
    }

    public long getWifiUploadInterval() {
        return getSharedLongData("wifiUploadInterval");
    }


    public void setWifiUploadInterval(long wifiUploadInterval) {
        setSharedLongData("wifiUploadInterval", wifiUploadInterval);
    }

    public long getCellularUploadInterval() {
        return getSharedLongData("cellularUploadInterval");
    }


    public void setCellularUploadInterval(long cellularUploadInterval) {
        setSharedLongData("cellularUploadInterval", cellularUploadInterval);
    }

    public void setServiceStatus(boolean status) {
        setSharedBooleanData("serviceStatus", status);
    }

    public boolean getServiceStatus() {
        return getSharedBooleanData("serviceStatus");
    }

    public void setGeoTag(String tag) {
        setSharedStringData("geoTag", tag);
    }

    public String getGeoTag() {
        return getSharedStringData("geoTag");
    }

    /**
     * Returns the notFirstTimeUser flag, so a fresh install with nothing stored reads as a
     * first-time user.
     */
    public boolean isOldUser() {
        return getSharedBooleanData("notFirstTimeUser");
    }

    public void setOldUser(boolean value) {
        setSharedBooleanData("notFirstTimeUser", value);
    }

    public String getRaftUserId() {
        return getSharedStringData("userId");
    }

    public void setRaftUserId(String userId) {
        setSharedStringData("userId", userId);
    }

    /**
     * Reads -1 until set, while getAppCurrentVersionCode returns 0 when package info is
     * unavailable.
     */
    public int getPreviousVersionCode() {
        return getSharedIntData("previousVersionCode");
    }

    public void setPreviousVersionCode(int previousVersionCode) {
        setSharedIntData("previousVersionCode", previousVersionCode);
    }

    public boolean isForceUpdate() {
        return getSharedBooleanData("forceUpdate");
    }

    public void setForceUpdate(boolean forceUpdate) {
        setSharedBooleanData("forceUpdate", forceUpdate);
    }

    public String getUpdateMessage() {
        return getSharedStringData("updateMessage");
    }

    public void setUpdateMessage(String updateMessage) {
        setSharedStringData("updateMessage", updateMessage);
    }

    public String getUserSelectedLocation() {
        return getSharedStringData("userSelectedLocation");
    }

    public void setUserSelectedLocation(String currentLocation) {
        setSharedStringData("userSelectedLocation", currentLocation);
    }

    public String getUserCurrentLocation() {
        return getSharedStringData("userCurrentLocation");
    }

    public void setUserCurrentLocation(String currentLocation) {
        // Each new value is logged before it is stored.
        Log.d(TAG, "CurrentLocation " + currentLocation);
        setSharedStringData("userCurrentLocation", currentLocation);
    }

    public boolean getNewSession() {
        // The session flag is logged at error level on every read and write.
        Log.e(TAG, "getNewSession");
        return getSharedBooleanData("userSession");
    }

    public void setNewSession(boolean setnewsession) {
        Log.e(TAG, "setNewSession");
        setSharedBooleanData("userSession", setnewsession);
    }

    public boolean getDialogFlag() {
        return getSharedBooleanData("newDialogFlag");
    }

    public void setDialogFlag(boolean flagSession) {
        setSharedBooleanData("newDialogFlag", flagSession);
    }

    public int getLatestVersionCode() {
        return getSharedIntData("latestVersionCode");
    }

    public void setLatestVersionCode(int latestVersionCode) {
        setSharedIntData("latestVersionCode", latestVersionCode);
    }

    public void setGcmRegistrationId(String regId) {
        setSharedStringData("gcmRegId", regId);
    }

    public String getGcmRegistrationId() {
        return getSharedStringData("gcmRegId");
    }

    /**
     * Reads -1 until a city list version has been stored.
     */
    public int getCityListVersion() {
        return getSharedIntData("cityListVersion");
    }

    public void setCityListVersion(int cityListVersion) {
        setSharedIntData("cityListVersion", cityListVersion);
    }

    public int getNumOfCities() {
        return getSharedIntData("numofcities");
    }

    public void setNumOfCities(int numOfCities) {
        setSharedIntData("numofcities", numOfCities);
    }

    /**
     * Float setting; reads 0f until set.
     */
    public float getMaxWalkingDistance() {
        return getSharedFloatData("maxWalkingDistance");
    }

    public void setMaxWalkingDistance(float maxWalkingDistance) {
        setSharedFloatData("maxWalkingDistance", maxWalkingDistance);
    }

    public boolean isAppStarted() {
        return getSharedBooleanData("appStarted");
    }

    public void setAppStarted(boolean started) {
        setSharedBooleanData("appStarted", started);
    }

    public boolean isAppTourShown() {
        return getSharedBooleanData("appTour");
    }

    public void setAppTourShown(boolean showTour) {
        setSharedBooleanData("appTour", showTour);
    }

    /**
     * Get the feedback dialog dont show again status
     */
    public boolean isDontShowChecked() {
        return getSharedBooleanData("dontShowMessage");
    }

    /**
     * Set the feedback dialog dont show again status
     */
    public void setDontShowChecked(boolean dontShowMessage) {
        setSharedBooleanData("dontShowMessage", dontShowMessage);
    }

    public int getAutoIncrementNumber() {

        // The value returned is the one written, so each call gives the next number. With nothing
        // stored, -1 is read and 0 is written and returned.
        int number = getSharedIntData("autoIncrement");
        // The new value is committed before it is returned, so the next call reads it even if it
        // runs in a later process.
        setSharedIntData("autoIncrement", (number + 1));
        return number + 1;
    }

    /**
     * The camera position is split over five keys: latitude and longitude as double bits, and
     * zoom, bearing and tilt as floats. Each reads 0 until set, so an unset camera points at 0.0,
     * 0.0 with zoom 0.
     */
    public double getCamLatitude() {
        return getSharedDoubleData("camLatitude");
    }


    public void setCamLatitude(double camLatitude) {
        setSharedDoubleData("camLatitude", camLatitude);
    }

    public double getCamLongitude() {
        return getSharedDoubleData("camLongitude");
    }


    public void setCamLongitude(double camLongitude) {
        setSharedDoubleData("camLongitude", camLongitude);
    }

    public float getCamZoom() {
        return getSharedFloatData("camZoom");
    }


    public void setCamZoom(float defaultZoom) {
        setSharedFloatData("camZoom", defaultZoom);
    }

    public float getCamBearing() {
        return getSharedFloatData("camBearing");
    }


    public void setCamBearing(float defaultBearing) {
        setSharedFloatData("camBearing", defaultBearing);
    }

    public float getCamTilt() {
        return getSharedFloatData("camTilt");
    }


    public void setCamTilt(float defaultTilt) {
        setSharedFloatData("camTilt", defaultTilt);
    }

    /**
     * An absent key (-1) is treated as version 1. For example, a never-set value returns 1 and a
     * stored 3 returns 3; a stored -1 also returns 1.
     */
    public int getCurrentShareVersion() {
        int tempVersion = getSharedIntData("currentShareVersion");
        if (tempVersion == -1) tempVersion = 1;
        return tempVersion;
    }

    public void setCurrentShareVersion(int shareVersion) {
        setSharedIntData("currentShareVersion", shareVersion);
    }

    public String getShareText() {
        return getSharedStringData("shareText");
    }

    public void setShareText(String text) {
        setSharedStringData("shareText", text);
    }

    public boolean isViralityOn() {
        return getSharedBooleanData("viralityOn");
    }

    /**
     * Writes the same viralityOn flag that isViralityOn reads.
     */
    public void switchViralityOnOrOff(boolean newFlag) {
        setSharedBooleanData("viralityOn", newFlag);
    }

    public String getReferCode() {
        return getSharedStringData("referCode");
    }

    public void setReferCode(String code) {
        setSharedStringData("referCode", code);
    }

    public String getReferrerCode() {
        return getSharedStringData("referrer_code");

    }

    public void setReferrerCode(String code) {
        setSharedStringData("referrer_code", code);
    }

    public String getReferrerUserId() {
        return getSharedStringData("referrer_user_id");
    }

    public void setReferrerUserId(String refUserId) {
        setSharedStringData("referrer_user_id", refUserId);
    }

    /**
     * These Long values read 0 until set; the result is autoboxed from the primitive default.
     */
    public Long getAppStartTime() {
        return getSharedLongData("appStartTime");
    }

    /**
     * A null startTime throws when setSharedLongData unboxes it.
     */
    public void setAppStartTime(Long startTime) {
        setSharedLongData("appStartTime", startTime);
    }

    public Long getDataSyncReturn() {
        return getSharedLongData("dataSyncReturn");
    }

    public void setDataSyncReturn(Long dataSyncReturn) {
        setSharedLongData("dataSyncReturn", dataSyncReturn);
    }

    public Long getBranchReturn() {
        return getSharedLongData("branchReturn");
    }

    public void setBranchReturn(Long branchReturn) {
        setSharedLongData("branchReturn", branchReturn);
    }

    public void setInAppNotification(boolean status) {
        setSharedBooleanData("inAppNotification", status);
    }


    public boolean isInAppNotificationAvailable() {
        return getSharedBooleanData("inAppNotification");
    }

    /**
     * Copies only the keys present in the bundle. A key missing from a later notification keeps
     * the value stored from an earlier one, so the stored fields can mix across notifications.
     */
    public void setInAppNotificationData(Bundle bundle) {
        if (bundle.containsKey("notiType"))
            setSharedStringData("notiType", bundle.getString("notiType"));
        if (bundle.containsKey("notiTitle"))
            setSharedStringData("notiTitle", bundle.getString("notiTitle"));
        if (bundle.containsKey("notiMessage"))
            setSharedStringData("notiMessage", bundle.getString("notiMessage"));
        if (bundle.containsKey("notiShareText"))
            setSharedStringData("notiShareText", bundle.getString("notiShareText"));
        if (bundle.containsKey("notiLink"))
            setSharedStringData("notiLink", bundle.getString("notiLink"));
        if (bundle.containsKey("notiLinkActionName"))
            setSharedStringData("notiLinkActionName", bundle.getString("notiLinkActionName"));
        if (bundle.containsKey("notiLat"))
            setSharedStringData("notiLat", bundle.getString("notiLat"));
        if (bundle.containsKey("notiLng"))
            setSharedStringData("notiLng", bundle.getString("notiLng"));
        if (bundle.containsKey("notiPlaceName"))
            setSharedStringData("notiPlaceName", bundle.getString("notiPlaceName"));
    }

    public Bundle getInAppNotificationData() {
        // All nine keys are always filled; any key never stored comes back as a null entry, not a
        // missing one. Coordinates are strings, so callers must parse notiLat and notiLng.
        Bundle bundle = new Bundle();
        bundle.putString("notiType", getSharedStringData("notiType"));
        bundle.putString("notiTitle", getSharedStringData("notiTitle"));
        bundle.putString("notiMessage", getSharedStringData("notiMessage"));
        bundle.putString("notiShareText", getSharedStringData("notiShareText"));
        bundle.putString("notiLink", getSharedStringData("notiLink"));
        bundle.putString("notiLinkActionName", getSharedStringData("notiLinkActionName"));
        bundle.putString("notiLat", getSharedStringData("notiLat"));
        bundle.putString("notiLng", getSharedStringData("notiLng"));
        bundle.putString("notiPlaceName", getSharedStringData("notiPlaceName"));
        return bundle;
    }


    // Hardcoded data  ********************************************************

    public ConnectivityManager getConnectivityManager() {
        // Performs a fresh system service lookup on every call.
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public String getAppVersion() {
        return getApplicationVersionName();
    }

    /**
     * Replaces the fallback that getDefaultLatLng uses when the city lookup fails; cities found in
     * the database are unaffected.
     */
    public void setDefaultLatLng(LatLng currentLatLng) {
        this.defaultLatLng = currentLatLng;
    }

    public LatLng getDefaultLatLng() {
        // Looks up the saved city by exact name in the citylist table and returns its stored
        // centre; when no row matches, defaultLatLng is returned. It uses the static raft
        // instance, which is this object once onCreate has run.
        DatabaseHelper dbHelper = DatabaseHelper.getDatabaseHelper();
        CityListDTO cityListDTO = dbHelper.select(getApplicationContext(), "citylist",
                "name= ?",
                new String[]{raft.getUserSelectedLocation()}, CityListDTO.class,
                new HashMap<>());

        LatLng latLng;
        if (cityListDTO != null) {
            Log.e(TAG, "cityList not null " + raft.getUserSelectedLocation());
            latLng = new LatLng(cityListDTO.getCentrelat(), cityListDTO.getCentrelon());
        } else {
            Log.e(TAG, "cityList null " + raft.getUserSelectedLocation());
            latLng = defaultLatLng;
        }

        return latLng;
    }

    public Bounds getChennaiBounds() {
        return chennaiBounds;
    }

    public void setChennaiBounds(Bounds chennaiBounds) {
        this.chennaiBounds = chennaiBounds;
    }

    public Bounds getBangaloreBounds() {
        return bangaloreBounds;
    }

    public void setBangaloreBounds(Bounds bangaloreBounds) {
        this.bangaloreBounds = bangaloreBounds;
    }

    public Bounds getCoimbatoreBounds() {
        return coimbatoreBounds;
    }

    public void setCoimbatoreBounds(Bounds coimbatoreBounds) {
        this.coimbatoreBounds = coimbatoreBounds;
    }


    /***************  PLATFORM UTILS **************************************************************/

    public String getApplicationVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        // Falls back to APP_VERSION when package info could not be read.
        return packageInfo != null ? packageInfo.versionName : APP_VERSION;
    }

    public int getAppCurrentVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        // Returns 0 when package info is unavailable.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    private PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        // Any failure is reported to ExceptionTracker and turned into a null result, which both
        // version getters above replace with their fallbacks.
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            ExceptionTracker.track(e);
        }
        return packageInfo;
    }


    /**
     * FB App key
     */
    public String getFacebookAppId() {
        return FACEBOOK_APP_ID;
    }

    /**
     * Returns instance of this as AccountManager.
     */
    public AccountManager getAccountManager() {
        return AccountManager.get(this);
    }

    /**
     * Returns instance of this as SensorManager.
     */
    public SensorManager getSensorManager() {
        return (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    public void logAll() {
        // Writes every stored preference to the log; double settings appear as their raw long
        // bits, because that is how setSharedDoubleData stores them.
        Map<String, ?> keys = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            Log.i("map values", entry.getKey() + ": " +
                    entry.getValue().toString());
        }
    }
}
