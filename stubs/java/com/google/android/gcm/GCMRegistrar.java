/*
 * Stand-in for the GCM client library (Google Cloud Messaging, Google's push service), which no
 * registry serves: GCMRegistrar with only the members the app calls. It keeps the registration id
 * and the on-server flag in the app's preferences, and register() plays the GCM server's part: it
 * hands a fresh registration id to the app's GCMIntentService.onRegistered, off the main thread,
 * as GCM does on a device.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	// Every device of this host can use GCM, and the app's manifest is not checked
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(final Context context, String senderId) {
		final String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		new Thread(new Runnable() {
			public void run() {
				try {
					GCMBaseIntentService service = (GCMBaseIntentService) Class.forName(
							context.getPackageName() + ".GCMIntentService").newInstance();
					service.onRegistered(context.getApplicationContext(), regId);
				} catch (ReflectiveOperationException e) {
					Log.e("GCMRegistrar", "no GCMIntentService", e);
				}
			}
		}).start();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	// Nothing is held between calls
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
