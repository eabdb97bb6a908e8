/*
 * Shows one reward offer, loads its details from a server and opens the offer's link in one of
 * several ways when the user taps the go view. onCreate reads the offer name from the launching
 * intent and the user id from preferences. LoadDetailsTask then posts the name and copies the
 * response into the activity's fields before showDetails fills the screen on the main thread. The
 * tap handler depends on those fields: it either opens the link at once through loadforme, or
 * first records the click locally and reports it with onpressedgo, whose success opens the link.
 * pDialog is shared by both network tasks and by onStop.
 */
package com.draredex.freeatm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Redirect extends Activity {
	WebView myweb5;
	TextView redirect_goJ;
	PendingIntent pendingIntent;
	AlarmManager alarmManager;
	ImageView imgv1;
	Bitmap bitmap;
	String session_ip, ip, forsession_ip, fortime, user_id, link, img_link,
			db_detail, detail, rate, clicktime, clickoffer, foroffer, ins_teat,
			ins_price, stop_url, checking_click;
	/**
	 * Chooses how loadforme opens the link: 1 and 2 load it in the WebView with different
	 * navigation rules, 3 hands it to an external viewer, and any other value uses the fallback
	 * WebView setup.
	 */
	int db_web;
	ListView list;
	JSONParser jParser = new JSONParser();
	private ProgressDialog pDialog;
	private static String url_offer_click = "http://api.example/rewards/users/tb_onpressedgoandupdate.php";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	TextView t1, t3;
	String mobile, offerName, message, password;
	private static String url_offer_details = "http://api.example/rewards/users/tb_redirectwithpackage.php";
	ProgressDialog pDialog55;
	List<OfferClick> contacts;
	private static final String SESSION_IP = "session_ip";
	private static final String CLICK_TIME = "clicktime";
	private static final String LINK = "link";
	private static final String DB_DETAIL = "db_detail";
	private static final String IMG_LINK = "img_link";
	private static final String CLICK_OFFER = "clickoffer";
	private static final String TAG_STOP_URL = "stop_url";
	private static final String TAG_CHECKING_CLICK = "checking_click";
	private static final String TAG_DB_WEB = "db_web";
	private static final String TAG_INS_TEAT = "ins_teat";
	private static final String TAG_INS_PRICE = "ins_price";
	OfferClickDbHandler db;

	/**
	 * Installed as the chrome client only in loadforme's fallback branch.
	 */
	class mywebview extends WebChromeClient {

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			Toast.makeText(getApplicationContext(), "Error occured", Toast.LENGTH_LONG).show();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redirect);
		// The stored user id falls back to "def" when none was saved, and that value is sent as-is
		// to the click endpoint.
		SharedPreferences offerpref = this.getSharedPreferences(
				"your_prefsuser_id", Activity.MODE_PRIVATE);
		user_id = offerpref.getString("user_id", "def");

		Bundle extras = getIntent().getExtras();
		// The offer name is the key for the details request, the click report, the local click
		// records and the Fragdb lookup.
		offerName = extras.getString("loo");
		redirect_goJ = (TextView) findViewById(R.id.redirect_go);

		t1 = (TextView) findViewById(R.id.textView1);

		t1.setText(offerName);
		myweb5 = (WebView) findViewById(R.id.myweb5L);
		imgv1 = (ImageView) findViewById(R.id.imageView3);
		t3 = (TextView) findViewById(R.id.textView3);

		redirect_goJ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// nothing to open until the offer's details have loaded
				if (checking_click == null) {
					return;
				}
				// Reopened on every tap; getAllContacts supplies the offers already clicked, which
				// decide whether the click is reported again.
				db = new OfferClickDbHandler(getApplicationContext());
				contacts = db.getAllContacts();

				if (contacts.size() != 0) {
					// an offer that was already clicked is opened directly
					boolean clickedBefore = false;
					// The scan compares names case-insensitively and does not stop at a match, so
					// any matching record marks the offer as clicked before.
					for (int s = 0; s < contacts.size(); s++) {
						OfferClick contact = contacts.get(s);
						if (offerName.equalsIgnoreCase(contact.getOffer())) {
							clickedBefore = true;
						}
					}

					if (clickedBefore == true) {

						loadforme();
					}

					else {
						// A value of "1" records the click with package "inhouse" and status "0",
						// schedules the follow-up alarm, then reports the click; the link opens
						// only once the server answers success 1.
						if (checking_click.equalsIgnoreCase("1")) {

							// insert here then alarm also!!!
							db.addContact(new OfferClick(offerName, "inhouse",
									"0"));
							alarmgenerator();
							new onpressedgo().execute();

						}

						else {
							// The offer's stored Frag row supplies a status and a package. Status
							// "0" records and reports the click; any other status opens the link
							// without reporting.
							Fragdb fragDb=new Fragdb(getApplicationContext());
							Frag frag_contact=fragDb.getContact(offerName);
							String status = frag_contact.getStatus();
							
							String packageName = frag_contact.getPackage();
							String statusZero = "0";
							if (status.equalsIgnoreCase(statusZero)) {

								db.addContact(new OfferClick(offerName,
										packageName, "0"));

								new onpressedgo().execute();

							}
							else {
								
								loadforme();
							}
							
						}
					}
				}

				else {

					// With no click records at all, the same decision as the not-clicked-before
					// branch applies without a scan.
					if (checking_click.equalsIgnoreCase("1")) {

						// insert here then alarm also!!!
						db.addContact(new OfferClick(offerName, "inhouse", "0"));
						alarmgenerator();
						new onpressedgo().execute();
					} else {
						
						 Fragdb fragDb=new Fragdb(getApplicationContext());
							Frag frag_contact=fragDb.getContact(offerName);
							String status=frag_contact.getStatus();
							String packageName=frag_contact.getPackage();
							
							
						String statusZero = "0";
						if (status.equalsIgnoreCase(statusZero)) {

							db.addContact(new OfferClick(offerName, packageName,
									statusZero));
							new onpressedgo().execute();

						}
						else
						{
							
							loadforme();
						}
					}
				}

			}
		});

		list = (ListView) findViewById(R.id.listView1);

		// The tap handler returns early until this task has set checking_click.
		new LoadDetailsTask().execute();

	}

	/**
	 * Schedules a one-shot RTC_WAKEUP broadcast to AlarmReceiver carrying the offer name. It fires
	 * 1000 * 60 * 8 = 480000 ms, that is eight minutes, after the call.
	 */
	public void alarmgenerator() {
		Random r = new Random();
		int Low = 1000;
		int High = 9999;
		// nextInt(8999) + 1000 yields 1000 to 9998. The value is also the PendingIntent request
		// code, so alarms with different codes stay separate. FLAG_UPDATE_CURRENT only replaces
		// the extras when a code repeats.
		int Result = r.nextInt(High - Low) + Low;
		// *****integrating alarm******

		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("namee", offerName);
		intent.putExtra("random", Result);
		PendingIntent sender = PendingIntent.getBroadcast(this, Result, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ (1000 * 60 * 8), sender);

	}

	/**
	 * Reads the link, db_web and stop_url fields set by LoadDetailsTask, so it is only called
	 * after the details have loaded.
	 */
	void loadforme() {

		if (db_web == 1) {

			pDialog55 = new ProgressDialog(this);
			pDialog55.setMessage("Going to Google Play Store...");
			pDialog55.setIndeterminate(false);
			pDialog55.setCancelable(false);
			pDialog55.show();

			myweb5.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets the WebView load http and https pages itself. Any other
					// scheme closes the dialog and goes to an ACTION_VIEW intent, and the
					// navigation is cancelled by returning true.
					if (url.startsWith("http:") || url.startsWith("https:")) {
						return false;
					}
					pDialog55.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intent);

					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					pDialog55.dismiss();
				}
			});
			myweb5.loadUrl(link);

		}
		else if (db_web == 2) {

			myweb5.getSettings().setJavaScriptEnabled(true);
			
			myweb5.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith(stop_url)) {
						return false;
					}

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intent);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {

				}
			});

			myweb5.loadUrl(link);

		}
		else if (db_web == 3) {

			 // Leaves the WebView untouched and lets the system pick an app for the link.
			 Intent i = new Intent(Intent.ACTION_VIEW);
			 i.setData(Uri.parse(link));
			 startActivity(i);

		}
		else{
			// The link is loaded once before and once after the chrome client and JavaScript are
			// set, and zoom controls are enabled afterwards.
			myweb5.loadUrl(link);
			
			
			myweb5.setWebChromeClient(new mywebview());
	        myweb5.getSettings().setJavaScriptEnabled(true);

	         myweb5.loadUrl(link);
	         myweb5.getSettings().setBuiltInZoomControls(true);
			
			}
	}

	/**
	 * Fetches the offer's details and shows a non-cancelable dialog until the request finishes.
	 */
	class LoadDetailsTask extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 */

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Redirect.this);
			pDialog.setMessage("Just a moment...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Getting the offer details from url
		 */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", offerName));

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_offer_details, "POST",
					params);

			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// Fields are copied in order. If a key is missing, the JSONException stops the
				// copying there, and because checking_click is assigned last, the tap handler then
				// stays inert.
				if (success == 1) {

					link = json.getString(LINK);

					img_link = json.getString(IMG_LINK);

					db_detail = json.getString(DB_DETAIL);

					ins_teat = json.getString(TAG_INS_TEAT);
					ins_price = json.getString(TAG_INS_PRICE);
					db_web = json.getInt(TAG_DB_WEB);
					stop_url = json.getString(TAG_STOP_URL);
					checking_click = json.getString(TAG_CHECKING_CLICK);

					// The fields are written on the background thread, but views may only be
					// touched on the main thread, so showDetails is posted to the main looper.
					Handler refresh = new Handler(getBaseContext()
							.getMainLooper());
					refresh.post(new Runnable() {
						public void run() {
							detail = db_detail;
							// Replaces each "@#$" token in the server text with a rupee sign.
							detail = detail.replace("@#$", "₹");
							showDetails(detail);

						}
					});

				} else if (success == 2) {

					Handler refresh = new Handler(getBaseContext()
							.getMainLooper());
					refresh.post(new Runnable() {
						public void run() {

							Toast.makeText(getBaseContext(),
									"Network problem. You must restart App.",
									Toast.LENGTH_SHORT).show();

						}
					});

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog *
		 */

		protected void onPostExecute(String file_url) {
			// dismiss the dialog
			pDialog.dismiss();

		}
	}

	/**
	 * Builds the instruction list from ins_price and ins_teat, shows the detail text, then starts
	 * the download of img_link.
	 */
	public void showDetails(String text) {

		list.setAdapter(new VivzAdapter(this));
		t3.setText(text);
		new LoadImage().execute(img_link);

	}

	/**
	 * Turns the two "==="-separated server strings into list rows.
	 */
	class VivzAdapter extends BaseAdapter {

		ArrayList<SingleRow> list;
		Context context;

		VivzAdapter(Context c) {

			context = c;
			list = new ArrayList<SingleRow>();

			String[] title = ins_price.split("===");

			String[] description = ins_teat.split("===");

			// Pairs items up to the shorter array. For example, "10===20===30" with "A===B" gives
			// two rows, (10, A) and (20, B).
			for (int m = 0; m < title.length && m < description.length; m++) {
				list.add(new SingleRow(title[m], description[m]));
			}

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {

			LayoutInflater inflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call; the recycled view in arg1 is not reused.
			View row = inflate.inflate(R.layout.redirect_list, arg2, false);
			TextView title = (TextView) row.findViewById(R.id.list_tv1l);
			TextView description = (TextView) row.findViewById(R.id.list_tv2l);

			SingleRow temp = list.get(position);

			// A title of "10" is shown as "Get ₹10".
			title.setText("Get ₹" + temp.title);
			description.setText(temp.description);

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			return row;
		}

	}

	/**
	 * Holds one title and description pair for VivzAdapter.
	 */
	class SingleRow {
		String title;
		String description;
		int image;

		SingleRow(String title, String description) {
			this.title = title;
			this.description = description;
		}

	}

	/**
	 * Closes whichever progress dialog was created last, so it does not outlive the visible
	 * activity.
	 */
	public void onStop() {
		super.onStop();
		if (pDialog != null)
			pDialog.dismiss();
	}

	/**
	 * Downloads the offer image from the URL given as the first argument.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Bitmap doInBackground(String... args) {
			try {
				InputStream in = (InputStream) new URL(args[0]).getContent();
				// Any failure is only printed, and the method then returns the bitmap field, which
				// keeps its earlier value (null at first).
				bitmap = BitmapFactory.decodeStream(in);
				in.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap image) {

			// Only a decoded image replaces the ImageView's content.
			if (image != null) {
				imgv1.setImageBitmap(image);

			}
		}
	}

	/**
	 * The home item writes 1 to "getiingbalance" and a string value to "your_prefs712312", then
	 * starts TabActivity. Other items go to the superclass, whose result is returned.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;

		switch (item.getItemId()) {

		case android.R.id.home:

			SharedPreferences getiingbalance = getSharedPreferences("getiingbalance",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor getiingbalance2 = getiingbalance.edit();
			getiingbalance2.putInt("getiingbalance", 1);
			getiingbalance2.commit();
			SharedPreferences sp71231 = getSharedPreferences("your_prefs712312",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor71231 = sp71231.edit();
			editor71231.putString("your_int_key712312", "beta");
			editor71231.commit();

			Intent intent = new Intent(getApplicationContext(), TabActivity.class);
			startActivity(intent);
			break;

		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	/**
	 * Reports the click and opens the offer link only after the server accepts it. Its dialog
	 * replaces the pDialog reference used by LoadDetailsTask.
	 */
	class onpressedgo extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 */

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Redirect.this);
			pDialog.setMessage("Just a moment...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Reports the offer click to the server, then opens the offer
		 */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server receives the user id and the offer name as the only parameters.
			params.add(new BasicNameValuePair("user_id", user_id));

			params.add(new BasicNameValuePair("offer", offerName));

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_offer_click, "POST",
					params);

			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			try {

				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// loadforme builds views and starts activities, so it is posted to the main looper
				// instead of running on the background thread.
				if (success == 1) {
					Handler refresh = new Handler(getBaseContext()
							.getMainLooper());
					refresh.post(new Runnable() {
						public void run() {

							loadforme();

						}
					});

				} else if (success == 2) {

					Handler refresh = new Handler(getBaseContext()
							.getMainLooper());
					refresh.post(new Runnable() {
						public void run() {

							Toast.makeText(getBaseContext(),
									"Network problem. You must restart App.",
									Toast.LENGTH_SHORT).show();

						}
					});

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 */
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			pDialog.dismiss();
		}

	}

}
