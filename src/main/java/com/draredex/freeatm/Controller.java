package com.draredex.freeatm;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Controller extends Application {

	private PowerManager.WakeLock wakeLock;

	public boolean isConnectingToInternet() {
		return new ConnectionDetector(this).isConnectingToInternet();
	}

	/**
	 * Registers the GCM id with the app's server; on success the screen gets the server's message
	 * through a Config.DISPLAY_MESSAGE_ACTION broadcast.
	 */
	public void register(Context context, String mobile, String password,
			String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("regId", regId));

		JSONObject json = new JSONParser().makeHttpRequest(Config.YOUR_SERVER_URL,
				"POST", params);
		Log.d(Config.TAG, json.toString());
		try {
			if (json.getInt("success") == 1) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				Intent intent = new Intent(Config.DISPLAY_MESSAGE_ACTION);
				intent.putExtra(Config.EXTRA_MESSAGE, json.getString(Config.EXTRA_MESSAGE));
				context.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	public void acquireWakeLock(Context context) {
		releaseWakeLock();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
				"freeatm:WakeLock");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
