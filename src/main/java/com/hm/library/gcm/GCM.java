package com.hm.library.gcm;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets this device's push registration id for a sender. The registration runs off the main
 * thread, and the listener hears the answer on the main thread.
 */
public class GCM {

	private Activity mActivity;
	private String mSenderId;

	public GCM(Activity activity, String senderId) {
		this.mActivity = activity;
		this.mSenderId = senderId;
	}

	public void getRegistrationId(final OnGCMRegistrationListener listener) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					return GoogleCloudMessaging.getInstance(mActivity).register(mSenderId);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String registrationId) {
				if (registrationId != null) {
					listener.onSuccessfulRegistration(registrationId);
				} else {
					listener.onFailureRegistration();
				}
			}
		}.execute();
	}

	public interface OnGCMRegistrationListener {
		void onSuccessfulRegistration(String registrationId);

		void onFailureRegistration();
	}
}
