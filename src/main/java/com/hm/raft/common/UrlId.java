/*
 * Names each API endpoint for Url.getUrl, which maps only some names to a path; the unmapped names
 * yield a null URL.
 */
package com.hm.raft.common;

public enum UrlId {
        REGISTRATION,
        DATA_SYNC,
        SEARCH_LOCATION,
        EXPANDED_RESULT,
        FEEDBACK,
        CHANGE_CITY,
        GOOGLE_USER_PROFILE,
        NOTIFY_ME,
        SUGGEST_ROUTE,
        ADD_PLACE,
        GET_RECENT_PLACES,
        GET_MY_PLACES,
        EDIT_PLACE,
        DELETE_PLACE,
        GET_HOME,
        CHECK_VERSION,
        GET_WORK,
        GET_ALL_PLACE,
        ADD_PREFERENCE,
        GET_PREFERENCE,
        UPDATE_PREFERENCE,
        TRACK_TIME,
        SAVE_LOCATION,
        APP_CONFIG,
        NEARSTOPS,
        DEPARTURES,
        ADD_MY_STOP,
        REMOVE_MY_STOP,
        GET_MY_STOPS,
        /**
         * MY_STOPS, not GET_MY_STOPS, is the stop-list name that getUrl maps.
         */
        MY_STOPS

}
