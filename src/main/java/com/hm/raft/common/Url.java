/*
 * Builds endpoint URLs for the app's API calls from one base address. getUrl switches on a UrlId
 * and appends a fixed path to apiBaseUrl, and getAPIUrl pairs the id with that string in a
 * ContentUrl. The base is a public static that setApiBaseUrl replaces for every caller, and since
 * URLs are built on each call, the change applies to the next request.
 */
package com.hm.raft.common;

public class Url {

    /**
     * Fixed host name returned by getRaftHostName; setApiBaseUrl does not change it, so the two
     * can differ.
     */
    private String hostName = "www.routeservice.example";
    public static String apiBaseUrl = "https://www.routeservice.example";
    /**
     * Created eagerly; the private constructor makes getFactory the only way to obtain an
     * instance.
     */
    private static Url urlFactory = new Url();

    private Url() {

    }

    public static Url getFactory() {
        return urlFactory;
    }

    public String getUrl(UrlId id) {
        // Ids with no case, such as ADD_PLACE or GET_MY_STOPS, fall through the switch and return
        // null.
        String url = null;
        switch (id) {
            case REGISTRATION:
                url = apiBaseUrl + "/register";
                break;
            case DATA_SYNC:
                url = apiBaseUrl + "/dataSync";
                break;
            case SEARCH_LOCATION:
                url = apiBaseUrl + "/search";
                break;
            case EXPANDED_RESULT:
                url = apiBaseUrl + "/expand";
                break;
            case FEEDBACK:
                url = apiBaseUrl + "/feedback";
                break;
            case GOOGLE_USER_PROFILE:
                // The one absolute URL here, unaffected by the base URL.
                url = "https://www.googleapis.com/oauth2/v1/userinfo";
                break;
            case NOTIFY_ME:
                url = apiBaseUrl + "/notifyme";
                break;
            case SUGGEST_ROUTE:
                url = apiBaseUrl + "/suggestRoute";
                break;
            case CHECK_VERSION:
                url = apiBaseUrl + "/checkVersion";
                break;
            case TRACK_TIME:
                url = apiBaseUrl + "/trackTime";
                break;
            case CHANGE_CITY:
                url = apiBaseUrl + "/cityChange";
                break;
            case APP_CONFIG:
                url = apiBaseUrl + "/getAppConfig";
                break;
            case SAVE_LOCATION:
                url = apiBaseUrl + "/saveLocation";
                break;
            case NEARSTOPS:
                url= apiBaseUrl+"/nearstops";
                break;
            case DEPARTURES:
                url= apiBaseUrl+"/departures";
                break;
            case MY_STOPS:
                url= apiBaseUrl+"/mystops";
                break;
        }
        return url;
    }

    /**
     * Wraps the id with its URL; for ids that getUrl does not map, the URL passed is null.
     */
    public ContentUrl getAPIUrl(UrlId id) {
        return new ContentUrl(id, getUrl(id));
    }

    public String getRaftHostName() {
        return hostName;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public void setApiBaseUrl(final String baseUrl) {
        Url.apiBaseUrl = baseUrl;
    }

}
