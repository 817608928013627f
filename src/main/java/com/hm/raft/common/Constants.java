/*
 * Collects the app's fixed text and numbers into nested interfaces: user-facing alerts and labels,
 * keys for bundles, shared preferences, notifications and saved camera state, share-target package
 * names, error codes with their messages, and database and locale settings. Every field sits in an
 * interface, so it is implicitly public, static and final, and every nested interface is
 * implicitly public and static. String and int fields set from literals are compile-time constants
 * that javac copies into each reading class, so a changed value only takes effect in classes
 * recompiled against it.
 */
package com.hm.raft.common;

import java.util.ArrayList;
import java.util.Arrays;

/*****************************************************************
 * <p/>
 * CONSTANTS
 * <p/>
 *****************************************************************/
public interface Constants {
    // ---------------- All permissions which are required to allow the app user
    // -----------------
    public interface RequiredPermissions {
        // List is used so that we can pass individual permissions as function
        // variables.
        public static ArrayList<String> REQUIRED_PERMISSIONS = new ArrayList<String>(Arrays.asList(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    // --------------Alert messages for Departures search----------------------------
    interface Departures {
        /**
         * Departures has no public modifier, but as a member type of an interface it is still
         * public and static, and so is this field.
         */
        public static final String NO_SEARCH_RESULT = "No bus found matching the entered text";
    }

    // --------------Alert messages for No Favourite warning View----------------------------
    interface MyStops {
        /**
         * Like Departures, MyStops is public and static despite the missing modifier, because
         * every member type of an interface is.
         */
        public static final String NO_MYSTOPS_ALERT = "Tap on the star on a stop card to make it favourite";
    }

    // ---------------- Alert messages for No NEarByStops warning View
    // ---------------
    public interface NearByStops {
        /**
         * Same text as ErrorConstants.NO_NETWORK_CONNECTION, but a separate constant, so editing
         * one leaves the other unchanged.
         */
        public static final String NO_NETWORK_CONNECTION = "Unable to connect to the internet. Please check the internet connection settings";
        public static final String LOCATION_ALERT = "Change your location settings to see stops nearby";
        /**
         * The three button labels are complete phrases with no trailing space or punctuation.
         */
        public static final String NETWORK_SETTING_BUTTON = "Change network settings";
        public static final String LOCATION_SETTING_BUTTON = "Change location settings";
        public static final String CITY_SETTING_BUTTON = "Change city";
        public static final String REPORT_ISSUE = "Report an issue";
        public static final String NO_NEARSTOP_BACKEND_EXCEPTION = "No stops nearby";
        /**
         * Ends with a full stop, unlike NO_NEARSTOP_BACKEND_EXCEPTION, so it reads as a finished
         * sentence on its own.
         */
        public static final String USAGE_LIMIT_EXCEED_BACKEND_EXCEPTION = "You have exceeded the usage limit. Please try after sometime.";
        /**
         * Ends in "out of " with a trailing space, so appending a city completes it:
         * OUT_OF_CITY_MESSAGE + countryKeys.MAIN_CITY gives "Your current location is out of
         * Chennai". Same text as Alerts.LAUNCH_RAFT_OUT_CITY.
         */
        public static final String OUT_OF_CITY_MESSAGE = "Your current location is out of ";
    }

    /**
     * The two hints pair by name with PlaceKeys.HOME and PlaceKeys.WORK.
     */
    public interface AltMessage {
        public static final String HOME_ALT = "Tap to set location for Home";
        public static final String WORK_ALT = "Tap to set location for Work";
    }

    // ---------------- Error code for specific exception
    // ---------------
    public interface ErrorCodes {
        /**
         * Codes are plain ints, not an enum, so nothing in the type stops two from colliding; the
         * five shown are all distinct. Each name has a twin with the same spelling in
         * ErrorMessages, and no map in this file ties a code to its text.
         */
        public static final int DATA_NOT_FOUND = 1444;
        public static final int JSON_PARSING = 1445;
        /**
         * BAD_GATEWAY is 1550, outside the 1444 to 1449 span of the other four, so compare codes
         * by exact value.
         */
        public static final int BAD_GATEWAY = 1550;
        public static final int TIME_OUT = 1449;
        public static final int SERVICE_UNAVAILABLE = 1447;
    }

    // ---------------- Error messages for Errorcodes
    // ---------------
    public interface ErrorMessages {
        /**
         * Four of the five messages share one text; only BAD_GATEWAY differs, so the user cannot
         * tell those four causes apart from the message alone.
         */
        public static final String DATA_NOT_FOUND = "Network Error. Please try again later.";
        public static final String JSON_PARSING = "Network Error. Please try again later.";
        public static final String BAD_GATEWAY = "Our servers are down for maintenance. We'll be back shortly!";
        public static final String TIME_OUT = "Network Error. Please try again later.";
        public static final String SERVICE_UNAVAILABLE = "Network Error. Please try again later.";
    }

    public interface Logging {
        /**
         * Both labels end with a colon and a space, so a value appended directly reads cleanly,
         * e.g. CLASS_NAME + "Search" gives "Class: Search".
         */
        public static final String CLASS_NAME = "Class: ";

        public static final String MESSAGE = "Message: ";
    }

    // ---------------- Package names to be used in case of user selects app
    // to share ---------------
    public interface PackageNames {
        /**
         * Android application IDs for share targets; each of the seven has a matching ShareMedium
         * key and an Alerts ..._NOT_INSTALLED message, and a package lookup matches these strings
         * exactly.
         */
        public static final String WHATSAPP_PACKAGE = "com.whatsapp";
        public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
        public static final String TWITTER_PACKAGE = "com.twitter.android";
        public static final String HIKE_PACKAGE = "com.bsb.hike";
        public static final String MESSENGER_PACKAGE = "com.facebook.orca";
        public static final String SMS_PACKAGE = "com.google.apps.messaging";
        public static final String HANGOUTS_PACKAGE = "com.google.android.talk";
    }

    // ---------------- Alerts messages to be shown across the app
    // ---------------
    public interface Alerts {
        // ---------------- Favourite Location
        public static final String FAVOURITE_SELECT_ADDRESS = "Please choose a location";
        public static final String FAVOURITE_ENTER_PLACE = "Please give a nickname to the location";

        // ---------------- Feedback
        public static final String FEEDBACK_ENTER_FEEDBACK = "Please enter the feedback";
        public static final String FEEDBACK_THANKS = "Thank you for the feedback!";

        // ---------------- Activities which have Menu bar as Options
        public static final String OPTIONS_SHARE_MESSAGE = "Hey! I am using Raft - The best Public Transport app for Chennai and Coimbatore! "
                + "Go ahead, give it a try! ";
        public static final String OPTIONS_NO_MARKET = "Unable to open PlayStore Page";

        // ---------------- Launch
        public static final String LAUNCH_NO_INTERNET = "You are offline. Tap here to change Internet Settings.";
        public static final String LAUNCH_MODIFY_LOCATION = "Please modify your Location Settings";
        /**
         * Prefix of a two-part message: LAUNCH_RAFT_OUT_CITY + "Chennai " + LAUNCH_RAFT_HOME_TOWN
         * gives "Your current location is out of Chennai only. Tap to get notified when Raft
         * reaches your city." The suffix starts with "only." and no leading space, so the
         * separating space must come from the text placed between them.
         */
        public static final String LAUNCH_RAFT_OUT_CITY = "Your current location is out of ";
        public static final String LAUNCH_RAFT_HOME_TOWN = "only. Tap to get notified when Raft reaches your city.";
        /**
         * Has no trailing space, unlike LAUNCH_RAFT_OUT_CITY, so any text appended to it needs its
         * own leading separator.
         */
        public static final String LAUNCH_OUT_OF_CITY = "Raft currently works for";
        /**
         * Same text as GPS_TURN_ON; they are separate constants, so changing one does not change
         * the other.
         */
        public static final String LAUNCH_CLICK_MODIFY_LOCATION = "Unable to locate you. Tap here to change Location Settings.";
        /**
         * Equals MAPINTENT_NO_LATLNG exactly, and differs from GPS_NO_LOCATION and
         * LOCATION_NO_ADDRESS only in the case of "raft".
         */
        public static final String LAUNCH_NO_ADDRESS = "Unable to find your location. You can still raft somewhere.";

        // ---------------- Preferences
        public static final String PREFERENCE_AT_LEAST_ONE = "At least one mode must be checked";

        // ---------------- Out of city
        public static final String OUT_ENTER_CITY = "Please enter your City Name";
        /**
         * Kept apart from OUT_INVALID_EMAILID so an empty field and a malformed address can
         * produce different messages.
         */
        public static final String OUT_ENTER_EMAILID = "Please enter your Email ID";
        public static final String OUT_INVALID_EMAILID = "Invalid Email ID";

        // ---------------- GPS
        public static final String GPS_NO_LOCATION = "Unable to find your location. You can still Raft somewhere.";
        public static final String GPS_TURN_ON = "Unable to locate you. Tap here to change Location Settings.";

        // ---------------- Map Intent
        public static final String MAPINTENT_NO_LATLNG = "Unable to find your location. You can still raft somewhere.";
        public static final String MAPINTENT_NO_DESTINATION = "Unable to find the location.";

        // ---------------- Google profile or google picker
        public static final String GOOGLE_PLACES_FAILURE = "Location issue encountered. Please select another location nearby";
        /**
         * Contains a typographic apostrophe (U+2019) rather than the ASCII one used in
         * ErrorMessages.BAD_GATEWAY, so the source must be compiled with UTF-8 encoding for the
         * character to come through intact.
         */
        public static final String LOCATION_NO_LATLNG = "Can’t raft! Please select another location nearby.";
        public static final String LOCATION_NO_ADDRESS = "Unable to find your location. You can still Raft somewhere.";
        public static final String GOOGLE_PROFILE_FAILURE = "Failed! Retry.";
        public static final String GOOGLE_ACCESS_FAILURE = "Access Failure.";

        // ---------------- Search View
        public static final String SEARCH_SAME_START_END = "Start and End locations are the same. Please select different locations";
        public static final String SEARCH_CANNOT_LOAD_MAP = "Unable to load google map in your device";
        public static final String SEARCH_MOVE_RECENT = "Moved to favourite successfully";
        public static final String SEARCH_SELECT_START = "Please enter Start location";
        public static final String SEARCH_SELECT_END = "Please enter End location";
        /**
         * SEARCH_CHOOSE_TEXT and SEARCH_CHOOSE_MAP hold identical text, so a string comparison
         * cannot tell which of them was shown.
         */
        public static final String SEARCH_CHOOSE_TEXT = "Choose a location";
        public static final String SEARCH_CHOOSE_MAP = "Choose a location";
        public static final String SEARCH_CHOOSE_WITHIN_CITY = "Please choose a location within city premises";
        public static final String SEARCH_FAVOURITE_SAVED = "Favourite location saved successfully";

        // ---------------- Favourite Location
        public static final String FAVOURITE_DIFFERENT_NAME = "Please give a different name";

        // ---------------- Sharing
        public static final String WHATSAPP_NOT_INSTALLED = "Whatsapp is not installed!";
        /**
         * Each ..._NOT_INSTALLED message pairs by name with a PackageNames entry;
         * SMS_NOT_INSTALLED alone speaks of any app of its kind rather than a named one.
         */
        public static final String FACEBOOK_NOT_INSTALLED = "Facebook is not installed!";
        public static final String TWITTER_NOT_INSTALLED = "Twitter is not installed!";
        public static final String HANGOUTS_NOT_INSTALLED = "Hangouts is not installed!";
        public static final String HIKE_NOT_INSTALLED = "Hike is not installed!";
        public static final String MESSENGER_NOT_INSTALLED = "Messenger is not installed!";
        public static final String SMS_NOT_INSTALLED = "No SMS app was found!";
        /**
         * NO_SHARE_MEDIUM has no PackageNames or ShareMedium twin.
         */
        public static final String NO_SHARE_MEDIUM = "No medium to share";

        // ---------------- City selection
        public static final String USER_IN_COVERED_CITY1 = "Welcome to ";
        /**
         * Prefix of a two-part message: USER_IN_COVERED_CITY1 + "Chennai" + USER_IN_COVERED_CITY2
         * gives "Welcome to Chennai. Tap on the button below to continue."; the suffix starts with
         * a full stop, so no space goes before it.
         */
        public static final String USER_IN_COVERED_CITY2 = ". Tap on the button below to continue.";
        /**
         * Same split as the welcome pair: USER_NOT_IN_SELECTED_CITY_1 + "Chennai" +
         * USER_NOT_IN_SELECTED_CITY_2 gives "Looks like you are outside Chennai. Tap for more. ",
         * trailing space included.
         */
        public static final String USER_NOT_IN_SELECTED_CITY_1 = "Looks like you are outside ";
        public static final String USER_NOT_IN_SELECTED_CITY_2 = ". Tap for more. ";
    }

    // ---------------- Keys for the share mediums
    // ---------------
    public interface ShareMedium {
        /**
         * Capitalised values, one per PackageNames entry plus OTHER, which has no package;
         * matching is case-sensitive, so "Sms" does not equal "SMS".
         */
        public static final String WHATSAPP = "Whatsapp";
        public static final String FACEBOOK = "Facebook";
        public static final String TWITTER = "Twitter";
        public static final String HANGOUTS = "Hangouts";
        public static final String HIKE = "Hike";
        public static final String MESSENGER = "Messenger";
        public static final String SMS = "Sms";
        public static final String OTHER = "Other";
    }

    // ---------------- Keys for the Virality
    // ---------------
    public interface ViralityKeys {
        /**
         * Key spellings mix styles: REFER_CODE and VIRALITY_ON are camelCase while the two
         * referrer keys use snake_case, so each must be copied exactly rather than derived from
         * the constant name.
         */
        public static final String REFER_CODE = "referCode";
        public static final String REFERRER_CODE = "referrer_code";
        public static final String REFERRER_USER_ID = "referrer_user_id";
        public static final String VIRALITY_ON = "viralityOn";
    }

    // ---------------- Keys for the Tracking Time
    // ---------------
    public interface TrackTimeKeys {
        /**
         * TYPE_API is upper case while DATA_SYNC is camelCase; DebugKeys.DATA_SYNC_RETURN is a
         * separate, longer key.
         */
        public static final String TYPE_API = "API";
        public static final String DATA_SYNC = "dataSync";
    }

    // ---------------- Keys for the Sharing Screens
    // ---------------
    public interface ShareScreenKeys {
        /**
         * SHARE_TEXT has the same value as BundleKeys.NOTIFICATION_SHARE, so both address one
         * entry when used in the same bundle or preference file.
         */
        public static final String SHARE_TEXT = "shareText";
        public static final String CURRENT_SHARE_VERSION = "currentShareVersion";
    }

    // ---------------- Keys for the saving camera current state
    // ---------------
    public interface CameraStateKeys {
        /**
         * The five keys are distinct, so latitude, longitude, bearing, tilt and zoom can be stored
         * side by side in one store without overwriting each other.
         */
        public static final String CAM_LATITUDE = "camLatitude";
        public static final String CAM_LONGITUDE = "camLongitude";
        public static final String CAM_BEARING = "camBearing";
        public static final String CAM_TILT = "camTilt";
        public static final String CAM_ZOOM = "camZoom";
    }

    // ---------------- Texts for the app tour pages
    // ---------------
    public interface AppTour {
        /**
         * Each page text contains a newline escape, so it renders on two lines wherever newlines
         * are honoured.
         */
        public static final String PAGE_1 = "Raft is the most used \npublic transport app in Chennai";
        public static final String PAGE_2 = "Raft maps 6000 stops and \n1500 routes for buses and trains";
        public static final String PAGE_3 = "Stop waiting for bus & trains, and \nstay updated with Raft";
        public static final String PAGE_4 = "Share and earn Rs 100";
    }

    // ---------------- Network types
    // ---------------
    public interface NetworkType {
        /**
         * Compared as exact strings; note the hyphen in "Wi-Fi".
         */
        public static final String MOBILE = "Mobile";
        public static final String WIFI = "Wi-Fi";
    }

    // ---------------- Device properties
    // ---------------
    public interface DeviceProperties {
        public static final String ANDROID = "Android";
    }

    // ---------------- Keys for the bundles in all activities
    // ---------------
    public interface BundleKeys {
        /**
         * Values within this interface are all distinct, so entries put under different keys here
         * never overwrite each other in one bundle.
         */
        public static final String CURRENT_LATITUDE = "currentLatitude";
        public static final String CURRENT_LONGITUDE = "currentLongitude";
        public static final String CURRENT_ADDRESS = "currentAddress";
        public static final String SEARCH_CATEGORY = "searchCategory";
        public static final String EXPAND_DATA = "expandData";
        public static final String FROM = "from";
        public static final String IS_FROM = "isFrom";
        public static final String TO = "to";
        public static final String NEAR_STOPS_LIST = "nearStopsList";
        public static final String NEAR_STOPS_DATA = "nearStopsData";
        public static final String NEAR_STOPS_REQUEST = "nearStopsRequest";
        public static final String SEARCH_LIST = "searchList";
        public static final String SEARCH_DATA = "searchData";
        public static final String SEARCH_REQUEST = "searchRequest";
        public static final String TIME = "time";
        public static final String SOURCE = "source";
        public static final String FAVOURITE = "favourite";
        public static final String DESTINATION = "destination";
        public static final String FAVOURITE_RESULT = "favouriteResult";
        public static final String FEEDBACK_SUFFIX = "feedbackSuffix";
        public static final String ORIGIN = "origin";
        public static final String IS_FAV_NAME_ENABLED = "isFavNameEnabled";
        public static final String TAKEN_TIME = "takenTime";
        public static final String FEEDBACK_REPORT = "feedbackReport";
        /**
         * The notification keys here use unprefixed values such as "message" and "title".
         */
        public static final String NOTIFICATION_MESSAGE = "message";
        public static final String NOTIFICATION_TYPE = "notificationType";
        public static final String NOTIFICATION_TITLE = "title";
        /**
         * Equal to ShareScreenKeys.SHARE_TEXT.
         */
        public static final String NOTIFICATION_SHARE = "shareText";
        public static final String NOTIFICATION_AVAILABLE = "notificationAvailable";
    }

    // ---------------- Keys for debug tracking
    // ---------------
    public interface DebugKeys {
        public static final String APP_START_TIME = "appStartTime";
        public static final String BRANCH_RETURN = "branchReturn";
        public static final String DATA_SYNC_RETURN = "dataSyncReturn";
    }

    // ---------------- Keys for the shared preferences
    // ---------------
    public interface SharedKeys {
        /**
         * Preference keys name data that persists on the device, so changing a value here makes
         * reads miss entries saved under the old string. Values are case-sensitive and mix styles,
         * e.g. CITYLISTVERSION maps to "cityListVersion" but NUMOFCITIES to all lower-case
         * "numofcities".
         */
        public static final String MAX_WALKING_DISTANCE = "maxWalkingDistance";
        public static final String USER_CURRENT_LOCATION = "userCurrentLocation";
        public static final String NEW_DIALOG_FLAG = "newDialogFlag";
        public static final String USER_SELECTED_LOCATION = "userSelectedLocation";
        public static final String GEO_TAG = "geoTag";
        public static final String LATEST_VERSION_CODE = "latestVersionCode";
        public static final String PREVIOUS_VERSION_CODE = "previousVersionCode";
        public static final String USER_ID = "userId";
        public static final String USER_SESSION = "userSession";
        public static final String GCM_REG_ID = "gcmRegId";
        public static final String CITYLISTVERSION = "cityListVersion";
        /**
         * METRO_RAIL, AC_BUS, BUS, MONO_RAIL and RAIL are five distinct transport-mode keys.
         */
        public static final String METRO_RAIL = "metroRail";
        public static final String AC_BUS = "acBus";
        public static final String BUS = "bus";
        public static final String MONO_RAIL = "monoRail";
        public static final String RAIL = "rail";
        public static final String NUMOFCITIES = "numofcities";
        public static final String AUTO_INCREMENT = "autoIncrement";
        public static final String NOT_FIRST_TIME_USER = "notFirstTimeUser";
        public static final String LAUNCH_COUNT = "launchCount";
        public static final String DONT_SHOW_MESSAGE = "dontShowMessage";
        public static final String APP_STARTED = "appStarted";
        public static final String FORCE_UPDATE = "forceUpdate";
        public static final String UPDATE_MESSAGE = "updateMessage";
        public static final String APP_CONFIG_VERSION = "appConfigVersion";
        public static final String IN_APP_NOTIFICATION = "inAppNotification";
        public static final String ENABLE_PASSIVE = "enablePassive";
        public static final String GET_APP_CONFIG_INTERVAL = "getAppConfigInterval";
        public static final String WIFI_UPLOAD_INTERVAL = "wifiUploadInterval";
        public static final String CELLULAR_UPLOAD_INTERVAL = "cellularUploadInterval";
        public static final String MIN_DISPLACEMENT = "minDisplacement";
        public static final String INTERVAL_CHANGE_RATE = "intervalChangeRate";
        public static final String DEFAULT_INTERVAL = "defaultInterval";
        public static final String IN_MOTION_INTERVAL = "inMotionInterval";
        public static final String STATIONARY_INTERVAL = "stationaryInterval";
        public static final String IN_TRANSIT_INTERVAL = "inTransitInterval";
        public static final String FAST_INTERVAL = "fastInterval";
        public static final String APP_TOUR = "appTour";
        public static final String ACCURACY = "accuracy";
        public static final String APP_CONFIG_TYPE = "appConfigType";
        public static final String SERVICE_STATUS = "serviceStatus";
    }

    // ---------------- Geo fence error messages.
    // ---------------
    public interface geoFence {
        /**
         * The interface name is lower case and the fields carry no modifiers, yet they are public
         * static final constants like every other field here.
         */
        String geofence_too_many_geofences = "Your app has registered too many geofences";
        String geofence_too_many_pending_intents = "You have provided too many PendingIntents to the addGeofences() call";
        String geofence_not_available = "Geofence service is not available now";
        String geofence_transition_invalid_type = "Geofence transition error: invalid transition type";
    }

    // ---------------- Keys for Activities Detected
    // ---------------
    public interface ActivitiesDetected {
        /**
         * Human-readable labels; unknown and unidentifiable_activity are distinct strings, so the
         * two cases stay separable.
         */
        String walking = "Walking";
        String running = "Running";
        String vehicle = "In a vehicle";
        String still = "Still";
        String unknown = "Unknown activity";
        String unidentifiable_activity = "Unidentifiable activity";
        String tilting = "Tilting";
        String bicycle = "On a bicycle";
        String onFoot = "On foot";
    }

    // ---------------- Keys for the Error throwables
    // ---------------
    public interface ErrorConstants {
        /**
         * ERROR, ERROR_CODE_DB and ERROR_CODE_API are 3, 1 and 2, all distinct.
         * NO_NETWORK_CONNECTION repeats NearByStops.NO_NETWORK_CONNECTION word for word.
         */
        int ERROR = 3;
        String ERROR_API = "API Error";
        String NO_NETWORK_CONNECTION = "Unable to connect to the internet. Please check the internet connection settings";
        String ERROR_DB = "DB Error";
        int ERROR_CODE_DB = 1;
        int ERROR_CODE_API = 2;
    }

    // ---------------- Keys for the database
    public interface DatabaseKeys {
        public static final String DATABASE_NAME = "raft.db";
        public static final int DATABASE_VERSION = 4;
    }

    // ---------------- Keys for the country
    public interface countryKeys {
        /**
         * COUNTRY_CODE is lower case and MAIN_STATE holds only the word "Tamil", so anything
         * compared against them must use exactly these strings.
         */
        public static final String COUNTRY_CODE = "in";
        public static final String MAIN_STATE = "Tamil";
        public static final String MAIN_CITY = "Chennai";
    }

    // ---------------- Keys for the GCM
    public interface GcmKeys {
        public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    }

    // ---------------- Keys for the Home, Work
    public interface PlaceKeys {
        /**
         * Values are capitalised, so a case-sensitive comparison against "home" or "work" does not
         * match.
         */
        public static final String HOME = "Home";
        public static final String WORK = "Work";
    }

    // ---------------- Keys for the Source Place Type
    public interface PlaceType {
        /**
         * Six upper-case three-letter codes, all distinct, so each tags exactly one source kind
         * and must be matched exactly.
         */
        public static final String MY_LOCATION = "MYL";
        public static final String FAVOURITE = "FAV";
        public static final String RECENT = "REC";
        public static final String THIRD_PARTY = "THI";
        public static final String SOURCE = "SRC";
        public static final String DIRECTION = "DIR";
    }

    // ---------------- Keys for the Notifications or links
    // ---------------
    public interface NotificationKeys {
        /**
         * Every value carries the "noti" prefix, so none of these keys equals any BundleKeys
         * value.
         */
        public static final String NOTI_TYPE = "notiType";
        public static final String NOTI_TITLE = "notiTitle";
        public static final String NOTI_MESSAGE = "notiMessage";
        public static final String NOTI_LINK = "notiLink";
        public static final String NOTI_LINK_ACTION_NAME = "notiLinkActionName";
        public static final String NOTI_SHARE_TEXT = "notiShareText";
        public static final String NOTI_PLACE_NAME = "notiPlaceName";
        public static final String NOTI_LAT = "notiLat";
        public static final String NOTI_LNG = "notiLng";
    }
}
