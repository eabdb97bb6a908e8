/*
 * Stand-in for the GCM client library (Google Cloud Messaging, Google's push service), which no
 * registry serves: the IntentService base of the app's GCM callback class, with only the member
 * the app implements. GCMRegistrar.register hands it the registration id.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	static final String EXTRA_REGISTRATION_ID = "registration_id";

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onRegistered(getApplicationContext(), intent.getStringExtra(EXTRA_REGISTRATION_ID));
	}

	protected abstract void onRegistered(Context context, String registrationId);
}
