// Stand-in for Google Cloud Messaging (a push service): registers by making a registration id locally and keeping it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * A registration id is made once per set of sender ids, from the senders and a random UUID, and
 * kept in this stand-in's own preferences, so later registrations give the same id. No message
 * ever arrives, as no push service runs here.
 */
public class GoogleCloudMessaging {

    private static final String PREFS = "gcm_stand_in";

    private static GoogleCloudMessaging sInstance;

    private final SharedPreferences mPrefs;

    private GoogleCloudMessaging(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        String senders = TextUtils.join(",", senderIds);
        String key = "registration_id:" + senders;
        String id = mPrefs.getString(key, null);
        if (id == null) {
            id = senders + ":" + UUID.randomUUID().toString();
            mPrefs.edit().putString(key, id).commit();
        }
        return id;
    }
}
