/*
 * Keeps a loop that walks all stored offer rows every two minutes. For each row with status "0"
 * whose package name is installed on the device, it posts the offer to the offer-check URL on an
 * AsyncTask. A HandlerThread runs the loop, with onStart posting the first run one second after
 * each start and each run reposting itself once it finishes. Replies update the Fragdb and
 * OfferClickDbHandler rows, and on code 1 the message is saved through DatabaseHandler and shown
 * as a notification. onDestroy removes the pending run and stops the thread.
 */
package com.draredex.freeatm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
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

public class AlarmService8 extends Service {
	ConnectionDetector cd;
	OfferClickDbHandler db;
	Fragdb fragDb;
	private static String url_offer_check = "http://offers-api.example/app/users/otheroffersauto.php";
	String user_id, offerName;
	String bal;
	int randomNumber;

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	Boolean isInternetPresent = false;

	// the checks sleep between offers, so they run on a thread of their own
	private final HandlerThread worker = new HandlerThread(TAG);
	/**
	 * Bound to the worker's looper in onCreate. Every periodicCheck run and repost goes through
	 * it.
	 */
	private Handler handler;

	private static final String TAG = "BroadcastService";

	@Override
	public void onCreate() {
		super.onCreate();
		// The thread must be started before getLooper, which waits until the thread's looper
		// exists.
		worker.start();
		handler = new Handler(worker.getLooper());
		// schedule the alarm and cancel it right away
		 Intent alarmIntent = new Intent(AlarmService8.this, AlarmReceiver8.class);

		 // 120000 ms is two minutes.
		 int scTime = 120000;
		// Cancelling with this same PendingIntent also removes any earlier alarm for
		// AlarmReceiver8 under code 7895, so none is pending after onCreate.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				AlarmService8.this, 7895, alarmIntent, 
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ scTime, pendingIntent);

		alarmManager.cancel(pendingIntent);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Removing first keeps repeated starts from stacking loops. Two quick starts still leave
		// one run pending, due one second after the later start.
		handler.removeCallbacks(periodicCheck);
		handler.postDelayed(periodicCheck, 1000);
	}

	private Runnable periodicCheck = new Runnable() {
		public void run() {
			checkInstalledOffers();
			// The delay begins after the check returns. With 3 rows, about 30 s of pauses plus 120
			// s separate the start of one run from the next.
			handler.postDelayed(this, 120000);
		}
	};

	private void checkInstalledOffers() {
		// counter is touched only on the worker thread and is only logged; it counts runs for this
		// service instance.
		counter++;
		Log.d(TAG, String.valueOf(counter));

		// net check
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		// The handlers and user_id are rebuilt on every run. Tasks still in flight read these
		// fields when they execute, so they may see the newer instances.
		db = new OfferClickDbHandler(getApplicationContext());
		fragDb = new Fragdb(getApplicationContext());
		SharedPreferences prefs = getSharedPreferences(
				"your_prefsuser_id", Context.MODE_PRIVATE);
		user_id = prefs.getString("user_id", "def");

		if (isInternetPresent) {
			// Here the row's package value is used as a real package name, not compared with
			// "inhouse".
			List<OfferClick> contacts = db.getAllContacts();

			for (int i = 0; i < contacts.size(); i++) {

				OfferClick of = contacts.get(i);
				// get other values from db
				offerName = of.getOffer();
				String packagename = of.getPack();

				String stat = of.getStatus();
				if (stat.equalsIgnoreCase("0")) {

					Log.d("stat", packagename + " " + stat);

					// Rows whose package is not installed are skipped. They stay at "0" and are
					// checked again on the next run.
					boolean installed = appInstalledOrNot(packagename);
					if (installed) {
						Log.d("installed", "inst");
						// The offer name is passed as the argument, so overwriting the offerName
						// field on later rows leaves this task's offer unchanged.
						new onpressedgonew().execute(offerName);

					} else {
						// in case the required app is not installed
						Log.d("not installed", "not inst");

					}

				}

				try {
					// The pause follows every row, so one run takes about 10 s per row. Because
					// the loop runs on the worker thread, the main thread is not blocked.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
				}

			}

		}
	}

	/**
	 * Starts at 0 for each service instance, so a new instance created after a destroy counts
	 * again from 0.
	 */
	int counter = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is driven only by start
		// requests.
		return null;
	}

	@Override
	public void onDestroy() {
		// Removing the callback first leaves no run queued. quit stops the looper after the
		// message being handled, so a run in progress finishes, its repost fails, and the loop
		// ends.
		handler.removeCallbacks(periodicCheck);
		worker.quit();
		super.onDestroy();
	}

	/**
	 * Returns true when PackageManager finds the package name, and false when it throws
	 * NameNotFoundException. The info returned is discarded.
	 */
	public boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Posts one offer check and applies the reply, reading the service's user_id, db and fragDb
	 * fields when it runs.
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
					// Both stores are marked before "message" is read. If the reply has no
					// message, the row is already "1", but no record is saved and no notification
					// is shown.
					db.updateContact(new OfferClick(offerName, "1"));
					String message = json1.getString("message");

					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd-MM-yyyy ; hh:mm:ss a");
					String currentDateandTime = sdf.format(new Date());
					Random r = new Random();
					// nextInt(8999) returns 0 to 8998, so the id ranges from 1000 to 9998.
					int id = r.nextInt(8999) + 1000;

					DatabaseHandler dbhand = new DatabaseHandler(
							AlarmService8.this);
					// Saves the message with its id and a 12-hour timestamp such as 02:05:09 PM.
					dbhand.addContact(new Contact(id, message,
							currentDateandTime, "0", "0"));
					generateNotification(message);

					// This local handler shadows the service's worker handler and targets the main
					// looper instead.
					Handler handler = new Handler(AlarmService8.this
							.getBaseContext().getMainLooper());

					handler.post(new Runnable() {
						@Override
						public void run() {
						}
					});

				}

				else if (success == 2) {
					// Code 2 marks the row "2" in both stores and shows no notification.
					fragDb.updateContact1(new Frag(offerName, "2"));

					db.updateContact(new OfferClick(offerName, "2"));

					Handler handler = new Handler(AlarmService8.this
							.getBaseContext().getMainLooper());

					handler.post(new Runnable() {
						@Override
						public void run() {
						}
					});

				} else if (success == 3) {

					// Code 3, like any unlisted code, writes nothing, so the row stays at "0" and
					// is posted again on a later run while the package remains installed.
					Handler handler = new Handler(AlarmService8.this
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
	 * is called from the task's background thread.
	 */
	@SuppressLint("NewApi")
	protected void generateNotification(String msg) {
		 SharedPreferences sp0007123 = getSharedPreferences(
					"your_prefs0007123", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor0007123 = sp0007123.edit();
			editor0007123.putString("your_int_key0007123", "def");
			// Every notification first overwrites this preference key with "def" and commits it
			// synchronously.
			editor0007123.commit();
		int icon = R.drawable.mynotiicon;
		long when = System.currentTimeMillis();
		Random r = new Random();
		// The id serves as both the notification id and the request code. Different draws stay
		// separate, while a repeated draw replaces the earlier notification.
		int id = r.nextInt(8999) + 1000;

		CharSequence appName = this.getString(R.string.app_name);

		Intent notificationIntent = new Intent(this, SplashActivity.class);
		// If SplashActivity is already in the task, the activities above it are cleared and that
		// instance receives the intent.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		NotificationManager alarmNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent pIntent = PendingIntent.getActivity(this, id,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder notificationBuilder = new Notification.Builder(this)
				.setContentTitle(appName).setSmallIcon(icon).setAutoCancel(true)
				.setPriority(Notification.PRIORITY_HIGH);

		Notification notification = new Notification.BigTextStyle(
				notificationBuilder).bigText(msg).build();

		// The builder set no content intent, so this call attaches pIntent as the tap action.
		notification.setLatestEventInfo(this, appName, msg, pIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.ledARGB = Color.GREEN;
		// The green LED is on for 300 ms, then off for 1000 ms.
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		/**
		 * Notify the notification manager to fire the notification
		 */
		alarmNotificationManager.notify(id, notification);

	}

}
