package com.hm.raft.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.hm.library.google_location.Bounds;
import com.hm.raft.common.Constants;
import com.hm.raft.common.Raft;
import com.hm.raft.model.dto.responsedto.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Small static helpers shared across the app: JSON, network state, time text, resources, keyboard,
 * settings screens and map geometry. Those needing a context use the Raft application.
 */
public class CodeSnippet implements Constants {

    /**
     * Serializes the object as JSON with the field names as keys, as the server reads them.
     */
    public static String getJsonStringFromObject(Object object, Class classType) {
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().toJson(object, classType);
    }

    public static boolean hasNetworkConnection() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The connection in use, "Mobile" or "Wi-Fi", or null without one.
     */
    public static String whichNetworkConnection() {
        return getNetworkType();
    }

    /**
     * "Wi-Fi" or "Mobile" for a connected network of that type, otherwise null.
     */
    public static String getNetworkType() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.MOBILE;
            }
        }
        return null;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Raft.getRaft().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * True for null or blank text.
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * True while less than delay ms have passed since takenTime; a takenTime of -1 means nothing
     * was taken yet.
     */
    public static boolean isSpecifiedDelay(long takenTime, long delay) {
        return takenTime != -1 && System.currentTimeMillis() - takenTime < delay;
    }

    /**
     * The time as "HH:mm:ss", e.g. "09:05:00".
     */
    public static String getOrdinaryTime(Time time) {
        return String.format("%02d:%02d:%02d", time.hour, time.minute, time.second);
    }

    /**
     * The id of the app's drawable of that name, or 0 when there is none.
     */
    public static int getImageResource(String drawableName) {
        Raft raft = Raft.getRaft();
        return raft.getResources().getIdentifier(drawableName, "drawable", raft.getPackageName());
    }

    /**
     * Decodes a polyline in Google's encoded polyline format into its points.
     */
    public static List<Point> decodePoly(String encoded) {
        List<Point> points = new ArrayList<Point>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            Point point = new Point();
            point.setLat(lat / 1E5);
            point.setLng(lng / 1E5);
            points.add(point);
        }
        return points;
    }

    /**
     * True when the position lies inside the bounds, edges included.
     */
    public static boolean isPointIntersectBound(Bounds bounds, double lat, double lng) {
        return lat >= bounds.getMinLat() && lat <= bounds.getMaxLat()
                && lng >= bounds.getMinLng() && lng <= bounds.getMaxLng();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void showGpsSettings(FragmentActivity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void showNetworkSettings(FragmentActivity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * The (stand-in) Google Play services are always present, so the map can be loaded at once
     * and the listener is not needed.
     */
    public static boolean checkPlayServices(FragmentActivity activity, OnGooglePlayServiceListener listener) {
        return true;
    }

    /**
     * Drops the parts of a comma separated address that name the main city or state, e.g.
     * "Koyambedu, Chennai, Tamil Nadu" gives "Koyambedu".
     */
    public static String removeMainTextsFromAddress(String address) {
        String result = "";
        for (String part : address.split(",")) {
            part = part.trim();
            if (!part.contains(countryKeys.MAIN_CITY) && !part.contains(countryKeys.MAIN_STATE)) {
                result += (result.length() == 0 ? "" : ", ") + part;
            }
        }
        return result;
    }

    /**
     * Told when the user installs Google Play services or declines to.
     */
    public interface OnGooglePlayServiceListener {
        void onInstallingService();

        void onCancelServiceInstallation();
    }
}
