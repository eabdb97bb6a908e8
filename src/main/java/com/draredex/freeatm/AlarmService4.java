/*
 * Scans all stored offer rows one at a time. Each row with status "0" and package "inhouse" is
 * posted, with the saved user id, to the offer-check URL on an AsyncTask of its own. A reply of 1
 * marks the row "1", saves the message through DatabaseHandler and shows a notification; 2 marks
 * it "2"; 3 leaves it unchanged. When offline, it re-arms a one-minute alarm for AlarmReceiver4,
 * which starts this service again, so offline runs repeat until one finds a connection.
 */
package com.draredex.freeatm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmService4 extends IntentService {
	ConnectionDetector cd;
	OfferClickDbHandler db;
	Fragdb fragDb;
	private NotificationManager alarmNotificationManager;
	private static String url_offer_check = "http://offers-api.example/app/users/otheroffersauto.php";
	String user_id, offerName;
	String bal;
	/**
	 * Refilled with every OfferClickDbHandler row on each online run.
	 */
	List<OfferClick> contacts;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	Boolean isInternetPresent = false;
/**
 * Loop counter kept as a field, used only by the loop in onHandleIntent.
 */
int index;
	int randomNumber;

	public AlarmService4() {
		// The name only labels the IntentService worker thread; it is the same label AlarmService
		// uses.
		super("AlarmService");
	}

	@Override
	public void onHandleIntent(Intent intent) {

		// net check
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		db = new OfferClickDbHandler(getApplicationContext());
		fragDb = new Fragdb(getApplicationContext());
		SharedPreferences prefs = getSharedPreferences(
				"your_prefsuser_id", Context.MODE_PRIVATE);
		user_id = prefs.getString("user_id", "def");

		// schedule the retry alarm and cancel it right away
		Intent alarmIntent = new Intent(AlarmService4.this, AlarmReceiver4.class);

		 // 60000 ms is one minute ahead.
		 int scTime = 60000;
		// Request code 123456789 differs from the 12345789 that AlarmService uses for its offline
		// retry, so this cancel leaves that alarm in place.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				AlarmService4.this, 123456789, alarmIntent, 
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ scTime, pendingIntent);

		
		alarmManager.cancel(pendingIntent);

		if (isInternetPresent) {
			Intent alarmIntent1 = new Intent(AlarmService4.this, AlarmReceiver4.class);

			 int scTime1 = 60000;
			// scTime1 doubles as the request code 60000, the same code and intent as the offline
			// branch below. The set-then-cancel here therefore clears any retry alarm left by an
			// earlier offline run.
			PendingIntent pendingIntent1 = PendingIntent.getBroadcast(
					AlarmService4.this, scTime1, alarmIntent1, 
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager1 = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager1.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ scTime1, pendingIntent1);

			
			alarmManager1.cancel(pendingIntent1);
			
			
			contacts = db.getAllContacts();
			 
			 for (index = 0; index < contacts.size(); index++) {

				OfferClick of = contacts.get(index);
				// get other values from db
				String status = of.getStatus();
				// offerName is a field overwritten on each row, but each task gets its own copy as
				// an argument, so later rows do not change an earlier task's offer.
				offerName = of.getOffer();
				String packagename = of.getPack();
				// A row is checked only when its status is "0" and its package is "inhouse", both
				// compared ignoring case.
				if (status.equalsIgnoreCase("0")) {

					if (packagename.equalsIgnoreCase("inhouse")) {

						Log.d("stats", status+packagename);
						new onpressedgonew().execute(offerName);

					}

				}
				try {
					// The 10-second pause follows every row, checked or not, so 6 rows keep one
					// run busy for about 60 seconds. It blocks only the IntentService worker,
					// which delays later queued starts.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
				}

			}

		}

		else {
			Log.d("no 4", "no internet");
			// The intent and request code 60000 match the alarm cleared in the online branch, so
			// each offline run keeps a single pending retry.
			Intent i = new Intent(AlarmService4.this, AlarmReceiver4.class);
			PendingIntent pendingIntent1 = PendingIntent.getBroadcast(
					AlarmService4.this, 60000, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager1 = (AlarmManager) getSystemService(ALARM_SERVICE);
			int scTimet = 60000;
			alarmManager1.set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + scTimet, pendingIntent1);

		}

	}

	/**
	 * Posts one offer check and applies the reply, reading the service's user_id, db and fragDb
	 * fields at the time it runs.
	 */
	class onpressedgonew extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String[] args) {

			// args[0] shadows the offerName field, so the offer sent is the one passed to execute.
			String offerName = args[0];
			// BUILD PARAMETERS
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("offer_id", offerName));

			// getting JSON string from URL
			JSONObject json1 = jParser.makeHttpRequest(url_offer_check,
					"POST", params);

			// Check your log cat for JSON reponse
			Log.d("All Products: ", json1.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json1.getInt("success");

				if (success == 1) {
					fragDb.updateContact1(new Frag(offerName, "1"));
					// Both stores are marked before "message" is read. A reply missing it leaves
					// the row at "1" with no saved record and no notification.
					db.updateContact(new OfferClick(offerName, "1"));
					String message = json1.getString("message");

					// With hh and a, a time of 14:05:09 is formatted as 02:05:09 PM.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd-MM-yyyy ; hh:mm:ss a");
					String currentDateandTime = sdf.format(new Date());
					Random r = new Random();
					// nextInt(8999) returns 0 to 8998, giving ids from 1000 to 9998.
					int id = r.nextInt(8999) + 1000;

					DatabaseHandler dbhand = new DatabaseHandler(
							AlarmService4.this);
					// Saves the server message with its id and timestamp before notifying.
					dbhand.addContact(new Contact(id, message,
							currentDateandTime, "0", "0"));
					generateNotification(message);

					Handler handler = new Handler(AlarmService4.this
							.getBaseContext().getMainLooper());

					handler.post(new Runnable() {
						@Override
						public void run() {
						}
					});

				}

				else if (success == 2) {
					// Code 2 marks the row "2" in both stores and shows nothing.
					fragDb.updateContact1(new Frag(offerName, "2"));

					db.updateContact(new OfferClick(offerName, "2"));

					Handler handler = new Handler(AlarmService4.this
							.getBaseContext().getMainLooper());

					handler.post(new Runnable() {
						@Override
						public void run() {
						}
					});

				} else if (success == 3) {

					// Code 3, like any unlisted code, writes nothing, so the row keeps status "0"
					// and is posted again on the next online scan.
					Handler handler = new Handler(AlarmService4.this
							.getBaseContext().getMainLooper());

					handler.post(new Runnable() {
						@Override
						public void run() {
						}
					});

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task **
		 */
		protected void onPostExecute(String file_url) {

		}

	}

	/**
	 * Shows msg as a high-priority big-text notification that opens SplashActivity when tapped. It
	 * runs on the task's background thread.
	 */
	@SuppressLint("NewApi")
	protected void generateNotification(String msg) {
		 SharedPreferences sp0007123 = getSharedPreferences(
					"your_prefs0007123", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor0007123 = sp0007123.edit();
			// Every notification first overwrites this preference key with "def" and commits it
			// synchronously.
			editor0007123.putString("your_int_key0007123", "def");
			editor0007123.commit();
		int icon = R.drawable.mynotiicon;
		long when = System.currentTimeMillis();
		Random r = new Random();
		// This id is both the notification id and the PendingIntent request code. Distinct draws
		// give separate notifications, while a repeated draw replaces the earlier one.
		int id = r.nextInt(8999) + 1000;

		CharSequence appName = this.getString(R.string.app_name);

		Intent notificationIntent = new Intent(this, SplashActivity.class);
		// An existing SplashActivity in the task has the activities above it cleared and receives
		// the intent, rather than a new instance being created.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent pIntent = PendingIntent.getActivity(this, id,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder notificationBuilder = new Notification.Builder(this)
				.setContentTitle(appName).setSmallIcon(icon).setAutoCancel(true)
				.setPriority(Notification.PRIORITY_HIGH);

		Notification notification = new Notification.BigTextStyle(
				notificationBuilder).bigText(msg).build();

		// No content intent was set on the builder, so this call attaches pIntent as the tap
		// action.
		notification.setLatestEventInfo(this, appName, msg, pIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.ledARGB = Color.GREEN;
		// The LED shows green for 300 ms, then stays off for 1000 ms, repeating.
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		/**
		 * Notify the notification manager to fire the notification
		 */
		notificationManager.notify(id, notification);

	}

}
