package com.draredex.freeatm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: fetches the user's details and offers, lists the offers and leads to every
 * other screen.
 */
public class TabActivity extends Activity {
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_USER_ID = "user_id";
	private static final String TAG_BALANCE = "balance";
	private static final String TAG_REF_ID = "ref_id";
	private static final String TAG_OFFERS = "offers";
	private static final String TAG_NAME = "name";
	private static final String TAG_PRICE = "price";
	private static final String TAG_IMG_LINK = "img_link";
	private static final String TAG_PACKAGE = "packagename";
	private static final String TAG_STATUS = "status";
	private static String url_offers = "http://app-backend.example/api/users/tb_offers.php";
	JSONParser jParser = new JSONParser();
	private ProgressDialog pDialog;
	String mobile, mBalance;
	ListView list;
	ArrayList<Frag> offers = new ArrayList<Frag>();
	Button notifCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);

		SharedPreferences sp = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
		mobile = sp.getString("your_int_key", "def");
		mBalance = getSharedPreferences("your_prefs2", Activity.MODE_PRIVATE)
				.getString("balance", "0");

		list = (ListView) findViewById(R.id.tab_list);
		open(findViewById(R.id.tab_btn1l), NotificationdbActivity.class);
		open(findViewById(R.id.tab_btn2l), Myss.class);
		open(findViewById(R.id.tab_btn3l), Change_password.class);

		new offers().execute();
	}

	void open(View control, final Class<?> screen) {
		control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), screen));
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_tab, menu);
		final MenuItem menuItem = menu.findItem(R.id.badge);
		notifCount = (Button) menuItem.getActionView().findViewById(R.id.notif_count);
		notifCount.setText("  Balance:  ₹ " + mBalance + "  ");
		open(notifCount, BalanceActivity.class);
		return super.onCreateOptionsMenu(menu);
	}

	class offers extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(TabActivity.this);
			pDialog.setMessage("Fetching offers...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));

			JSONObject json = jParser.makeHttpRequest(url_offers, "POST", params);
			Log.d("Offers: ", json.toString());

			try {
				if (json.getInt(TAG_SUCCESS) == 1) {
					mBalance = json.getString(TAG_BALANCE);
					getSharedPreferences("your_prefsuser_id", Activity.MODE_PRIVATE).edit()
							.putString("user_id", json.getString(TAG_USER_ID)).commit();
					getSharedPreferences("your_prefs2", Activity.MODE_PRIVATE).edit()
							.putString("balance", mBalance).commit();
					getSharedPreferences("refiddd", Context.MODE_PRIVATE).edit()
							.putString("ref_id", json.getString(TAG_REF_ID)).commit();

					Fragdb fragdb = new Fragdb(getApplicationContext());
					JSONArray array = json.getJSONArray(TAG_OFFERS);
					for (int i = 0; i < array.length(); i++) {
						JSONObject c = array.getJSONObject(i);
						Frag frag = new Frag(c.getString(TAG_NAME), c.getString(TAG_PRICE),
								c.getString(TAG_IMG_LINK), c.getString(TAG_PACKAGE),
								c.getString(TAG_STATUS));
						fragdb.addContact(frag);
						offers.add(frag);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			list.setAdapter(new OfferAdapter());
			invalidateOptionsMenu();
		}
	}

	// a row an offer, with its price; tapping it opens the offer
	class OfferAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return offers.size();
		}

		@Override
		public Object getItem(int position) {
			return offers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = LayoutInflater.from(TabActivity.this).inflate(R.layout.redirect_list,
					parent, false);
			final Frag temp = offers.get(position);
			((TextView) row.findViewById(R.id.list_tv1l)).setText(temp.getName());
			((TextView) row.findViewById(R.id.list_tv2l)).setText("₹" + temp.getPrice());

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getBaseContext(), Redirect.class);
					i.putExtra("loo", temp.getName());
					startActivity(i);
				}
			});
			return row;
		}
	}
}
