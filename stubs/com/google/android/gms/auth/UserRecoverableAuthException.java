// Stand-in for Google Play services auth (a sign-in service): a sign-in failure the user can mend through an activity.
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Carries the intent of the activity where the user can mend the failure.
 */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent == null ? null : new Intent(mIntent);
    }
}
