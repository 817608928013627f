/*
 * Turns a geofence status code into a fixed English message through a switch. Only three codes
 * have their own text. Every other code gets the generic transition-error message. The class
 * cannot be instantiated, so getErrorString is used statically.
 */
package com.hm.library.gps.LocationService.Geofence;

import android.content.Context;

import com.google.android.gms.location.GeofenceStatusCodes;

public class GeofenceErrorMessages {
    private GeofenceErrorMessages() {
    }


    public static String getErrorString(Context context, int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                // Geofence service is not available now
                errorMessage = "Geofence service is not available now";
                break;
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                // Your app has registered too many geofences
                errorMessage = "Your app has registered too many geofences";
                break;
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                //You have provided too many PendingIntents to the addGeofences() call.
                errorMessage = "You have provided too many PendingIntents to the addGeofences() call";
                break;
            default:
                // Reached for any code other than the three above, so the result is never empty.
                errorMessage = "Geofence transition error: invalid transition type";
                break;
        }
        return errorMessage;
    }
}
