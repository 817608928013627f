// Stand-in for Google Play services auth (a sign-in service): a sign-in failure.
package com.google.android.gms.auth;

/**
 * Thrown when no token can be had.
 */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
