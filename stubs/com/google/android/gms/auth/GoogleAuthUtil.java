// Stand-in for Google Play services auth (a sign-in service): no sign-in service exists here, so every token request fails.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Token requests. With no account service on this machine each one ends in GoogleAuthException.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        throw new GoogleAuthException("No sign-in service is available here, so no token for "
                + accountName + " (" + scope + ")");
    }
}
