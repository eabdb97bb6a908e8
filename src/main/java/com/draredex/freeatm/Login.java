package com.draredex.freeatm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {

	EditText login_et1, login_et2;
	Button login_btn1;
	TextView login_tv1, login_alert;
	String mobile, password;
	JSONParser jParser = new JSONParser();
	private static final String TAG_SUCCESS = "success";
	private static String url_login = "http://backend.example/app/users/tb_login.php";
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		login_et1 = (EditText) findViewById(R.id.login_et1l);
		login_et2 = (EditText) findViewById(R.id.login_et2l);
		login_btn1 = (Button) findViewById(R.id.login_btn1l);
		login_tv1 = (TextView) findViewById(R.id.login_tv1l);
		login_alert = (TextView) findViewById(R.id.login_alertL);

		// the message of ForgotP's notification, when it opened this screen
		login_alert.setText(getIntent().getStringExtra("msg"));

		login_tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getBaseContext(), ForgotP.class));
			}
		});

		login_btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = login_et1.getText().toString();
				password = login_et2.getText().toString();

				if (mobile.equals("") || password.equals("")) {
					login_alert.setText("*** Enter in required fields.");
				} else {
					login_alert.setText("");
					new login().execute();
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		login_alert.setText(intent.getStringExtra("msg"));
	}

	@Override
	public void onStop() {
		super.onStop();
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	class login extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Login.this);
			pDialog.setMessage("Logging in...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			params.add(new BasicNameValuePair("password", password));

			JSONObject json = jParser.makeHttpRequest(url_login, "POST", params);
			Log.d("Login: ", json.toString());

			try {
				int success = json.getInt(TAG_SUCCESS);
				Handler handler = new Handler(getBaseContext().getMainLooper());
				if (success == 1) {
					handler.post(new Runnable() {
						public void run() {
							// storing the mobile as Register does
							SharedPreferences sp = getSharedPreferences("your_prefs",
									Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("your_int_key", mobile);
							editor.commit();

							Intent myintent85 = new Intent(getBaseContext(), TabActivity.class);
							myintent85.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(myintent85);
							finish();
						}
					});
				} else if (success == 2) {
					handler.post(new Runnable() {
						public void run() {
							login_alert.setText("*** Wrong mobile number or password.");
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
		}
	}
}
