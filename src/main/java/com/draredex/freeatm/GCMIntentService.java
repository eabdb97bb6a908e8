package com.draredex.freeatm;

import android.content.Context;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(Config.GOOGLE_SENDER_ID);
	}

	// GCM gave this device its id: register it with the app's server for the user of Register
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Controller aController = (Controller) context.getApplicationContext();
		aController.register(context, Register.mobile, Register.password, registrationId);
	}
}
