/*
 * Collects a mobile number and password, posts them to the backend user endpoint, and on success
 * goes on to GCM push registration. The register button stores the mobile number in shared
 * preferences and runs the insert task, which posts through JSONParser and reads the "success"
 * code: 1 posts oncontroller to the main thread, and 2 shows an "already registered" message.
 * oncontroller asks GCM for an id, jumps straight to TabActivity, or registers with the server in
 * the background. The receiver registered in onResume closes the second progress dialog and shows
 * the bonus dialog that leads on to TabActivity. The static mobile and password fields carry the
 * input from the click handler to both background tasks.
 */
package com.draredex.freeatm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends Activity implements Animation.AnimationListener {

	Animation	my_animation1;
	Animation	my_animation2;
	Animation	my_animation3;
	EditText	register_et1;
	EditText	register_et2;
	CheckBox	register_cb1;
	Button		register_btn1;
	TextView 	register_tv1;
	/**
	 * Static, so the instance is shared. It is written by the runnables that the insert task posts
	 * to the main thread.
	 */
	static TextView register_alert;
	TextView 	tv1;
	TextView 	tv2;
	TextView 	tv3;
	TextView 	tv4;
	
	InputStream is = null;
	String result = null;
	String line = null;

	
	JSONParser jParser = new JSONParser();
	
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE= "message";
	


	
	String message;
	/**
	 * Set by the register button's click handler and read later by insert and by the
	 * server-registration task, so the click must happen before either task runs.
	 */
	static  	String mobile,password;



	private static String url_user = "http://backend.example/app/users/tb_user.php";
	// Progress Dialog
	private ProgressDialog pDialog,pDialog2;
	
	
	
	Controller aController;
	
	// Asynctask
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		
		// Make sure the device has the proper dependencies.		
		  aController = (Controller) getApplicationContext(); 		
		  // GCM library checks on device support and manifest setup, done before any view is
		  // wired.
		  GCMRegistrar.checkDevice(this); 		
		  GCMRegistrar.checkManifest(this); 	
		  // Returning here leaves the layout on screen, but no listeners, timers or animations are
		  // set up.
		  if (!aController.isConnectingToInternet()) { 			  
			  aController.showAlertDialog(Register.this, 	
					  "Internet Connection Error", 		  
					  "Please connect to working Internet connection", 		  
					  false); 		  
			  // stop executing code by return 	
			  return; 	
			  } 	
		  	
		  
		  	if ("http://backend.example/app/users/register.php" == null || "YOUR_GCM_SENDER_ID" == null ||
		  			"http://backend.example/app/users/register.php".length() == 0
					|| "YOUR_GCM_SENDER_ID".length() == 0) {				
		  				aController.showAlertDialog(Register.this, "Configuration Error!",						
		  				"Please set your Server URL and GCM Sender ID", false);				
		  				//stop executing code by return				
		  				return;			
		  				} 	
		  	

		register_et1=(EditText)findViewById(R.id.register_et1l);
		register_et2=(EditText)findViewById(R.id.register_et2l);
		register_cb1=(CheckBox)findViewById(R.id.register_cb1l);
		register_btn1=(Button)findViewById(R.id.register_btn1l);
		register_tv1=(TextView)findViewById(R.id.textView1);
		
		tv1=(TextView)findViewById(R.id.textView2);
		tv2=(TextView)findViewById(R.id.textView4);
		tv3=(TextView)findViewById(R.id.textView5);
		tv4=(TextView)findViewById(R.id.textView3);
		
		tv1.setTextColor(Color.parseColor("#757575"));
		
		tv2.setText(Html.fromHtml("<u>"+"privacy policy"+"</u>"));
		tv3.setText(Html.fromHtml("<u>"+"terms of use"+"</u>"));
		
		tv2.setTextColor(Color.parseColor("#757575"));
		tv3.setTextColor(Color.parseColor("#757575"));
		tv4.setTextColor(Color.parseColor("#757575"));
		
		// Both underlined links, tv3 and tv2, open the same PrivacyP screen.
		tv3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent myintent90=new Intent(getBaseContext(), PrivacyP.class); 
				startActivity(myintent90);
			}
		});
		
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent myintent90=new Intent(getBaseContext(), PrivacyP.class); 
				startActivity(myintent90);
			}
		});
		
		register_alert=(TextView)findViewById(R.id.register_alertL);
		register_alert.setText("");
		// Both fields start hidden, and the nested timers below reveal them one after the other.
		register_et1.setVisibility(View.INVISIBLE);
		register_et2.setVisibility(View.INVISIBLE);
		// Each field gets its own Animation instance loaded from the same resource.
		my_animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_ani2);		
		my_animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_ani2);	
		my_animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.my_ani2);
		my_animation1.setAnimationListener(this);
		my_animation2.setAnimationListener(this);
		my_animation3.setAnimationListener(this);
		
		register_cb1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// A null transformation shows the password as plain text. Unchecking the box puts
				// the masking back.
				if (register_cb1.isChecked()) {
					register_et2.setTransformationMethod(null);

				} else {
					register_et2
							.setTransformationMethod(new PasswordTransformationMethod());

				}

			}

		});
		
		register_tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent myintent995=new Intent(getBaseContext(), Login.class); 
				startActivity(myintent995);
			}
		});

		register_btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mobile = register_et1.getText()
						.toString();
				password = register_et2.getText()
						.toString();

				// Only empty strings are rejected, so a value made of spaces still goes to the
				// server.
				if (mobile.equals("") || password.equals("")) {
					register_alert
							.setText("*** Enter in required fields.");

				} else {

					// storing the value of a variable in shared preference
					SharedPreferences sp = getSharedPreferences("your_prefs",
							Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("your_int_key",
							String.valueOf(register_et1.getText()));
					// commit writes synchronously, so the value is on disk before the task starts.
					editor.commit();

					// A fresh task is built on each click, because an AsyncTask instance can
					// execute only once.
					new insert().execute();

				}
			}
		});
		
		// Reveals register_et1 after about 800 ms, then register_et2 about 800 ms after that,
		// around 1.6 s from creation.
		new CountDownTimer(800, 50)
		{

		     public void onTick(long millisUntilFinished) 
		     {
		         // not used
		     }

		     public void onFinish() 
		     {
		 		register_et1.setVisibility(View.VISIBLE);
				register_et1.startAnimation(my_animation1);
				
				new CountDownTimer(800, 50)
				{

				     public void onTick(long millisUntilFinished) 
				     {
				         // not used
				    	

				     }

				    public void onFinish() 
				     {
				 		register_et2.setVisibility(View.VISIBLE);
						register_et2.startAnimation(my_animation2);
						
						

				     }
				}.start();
						
									
		     }
		}.start();
		
		
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		// Dismissing the dialog here keeps it from outliving the visible activity.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}
	


	/**
	 * Runs the availability and insert request off the UI thread, and keeps a non-cancelable
	 * progress dialog up while it does.
	 */
	class insert extends AsyncTask<String, String, String> {

		
		@Override
		protected void onPreExecute() {

			
			super.onPreExecute();
			pDialog = new ProgressDialog(Register.this);
			pDialog.setMessage("Checking Availability...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			// Check for success tag
			int success;

			// Only JSONException is caught. Codes other than 1 and 2 leave the screen unchanged
			// apart from the dialog being dismissed.
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", mobile));
				params.add(new BasicNameValuePair("password", password));

				// getting JSON Object via POST
				JSONObject json = jParser.makeHttpRequest(url_user,

				"POST", params);

				// check log cat fro response
				Log.d("All Products: ", json.toString());

				// check for success tag
				success = json.getInt(TAG_SUCCESS);
				// oncontroller creates a dialog and touches views, so it is posted to the main
				// looper instead of being run on this background thread.
				if (success == 1) {
					Handler handler = new Handler(getBaseContext()
							.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							oncontroller();
							register_alert.setText("");
						}
					});

				} else if (success == 2) {
					
					// Code 2 means the mobile number already exists, and the message is posted to
					// the UI thread.
					Handler handler = new Handler(getBaseContext()
							.getMainLooper());
					handler.post(new Runnable() {
						public void run() {
							register_alert
							.setText("*** Mobile number already registered. Choose another.");
							
						}
					});
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground returns, whatever the outcome.
		 */
		protected void onPostExecute(String file_url) {

			// dismiss the dialog once done

			pDialog.dismiss();
		}
	}


	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
	
	 @Override
	 protected void onDestroy() {
	 // Stops any server registration that is still running, so it does not continue after the
	 // activity is gone.
	 if (mRegisterTask != null) {
	 mRegisterTask.cancel(true);
	 }
	 // Any failure while unregistering is logged instead of crashing the teardown.
	 try{
	 // Unregister Broadcast Receiver
	 unregisterReceiver(mHandleMessageReceiver);
	 
	 //Clear internal resources.
	 GCMRegistrar.onDestroy(this);
	 
	 }catch (Exception e){
	 Log.e("UnRegister Receiver Error", "> " + e.getMessage());
	 }
	 super.onDestroy();
	 }
	
	 
	 /**
	  * Left empty without calling super, so the back button does nothing on this screen.
	  */
	 @Override
	 public void onBackPressed() {
	 }

	 @Override
	 public void onResume() {
	 super.onResume();
	 // Listens for Config.DISPLAY_MESSAGE_ACTION broadcasts. The receiver is unregistered in
	 // onDestroy.
	 registerReceiver(mHandleMessageReceiver,
	 new IntentFilter(Config.DISPLAY_MESSAGE_ACTION));
	 
	 }
	 
	// Create a broadcast receiver to get message and show on screen
	 private final BroadcastReceiver mHandleMessageReceiver = new
	 BroadcastReceiver() {
	 @Override
	 public void onReceive(Context context, Intent intent) {
		 // Closes the "Registering you..." dialog that oncontroller opened.
		 pDialog2.dismiss();

		
	     // The wake lock is held while the dialog is built and released at the end of onReceive.
	     aController.acquireWakeLock(getApplicationContext());
	     
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Register.this);
			
			// Set title
			alertDialogBuilder.setTitle("You got \u20b9 20");

			// Set dialog message
			alertDialogBuilder
				.setMessage("You have been successfully registered. And got "+'\u20b9'+" 20 as registeration bonus.")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					// Confirming moves on to TabActivity and finishes this screen, so it is not
					// left on the back stack.
					public void onClick(DialogInterface dialog,int id) {
						
						Intent i = new Intent(getApplicationContext(),
								TabActivity.class); 
						startActivity(i); 
						finish(); 
						dialog.cancel();
					}
				  });

				
				AlertDialog alertDialog = alertDialogBuilder.create();

				// Show Alert Dialog
				alertDialog.show();
				
				
			
			
	         
			aController.releaseWakeLock();
		}

	 

	 };
	 
	 /**
	  * Shows pDialog2, then picks one of three paths. With no GCM id, it asks GCM to register. If
	  * already registered on the server, it goes straight to TabActivity. Otherwise it registers
	  * with the server in the background.
	  */
	 public void oncontroller()
	 {				
		 
		 pDialog2 = new ProgressDialog(Register.this);
		 pDialog2.setMessage("Registering you...");
		 pDialog2.setIndeterminate(false);
		 pDialog2.setCancelable(false);
		 pDialog2.show();
		 
		 // Get GCM registration id		 
		final String regId = GCMRegistrar.getRegistrationId(this); 		
		// Check if regid already presents 	
		if (regId.equals("")) { 			
		//Registration is not present, register now with GCM
		 
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {			
		// Device is already registered on GCM surver 	
				if (GCMRegistrar.isRegisteredOnServer(this)) {			
					// Skips registration.				
					Intent myintent85=new Intent(getBaseContext(), TabActivity.class); 
					 // CLEAR_TOP removes any activities above an existing TabActivity instance.
					 myintent85.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(myintent85);
					finish();				
					
				} else {			
		// Try to register again, but not in the UI thread. 			
		// It's also necessary to cancel the task in onDestroy(). 				
					Log.d("main activity", "controller");
					 // aController.register does network work, so it runs in doInBackground
					 // instead of on the UI thread.
					 mRegisterTask = new AsyncTask<Void, Void, Void>() { 			
						 @Override 				
						 protected Void doInBackground(Void... params) {						
							 //Register on our server						
							 aController.register(Register.this,mobile,password, regId);					
								
							 return null; 				
							 } 				
						@Override 				
						protected void onPostExecute(Void result) { 					
							// Cleared so that onDestroy does not cancel a task that has already
							// finished.
							mRegisterTask = null; 				
							} 			
					 };						
		// execute AsyncTask 				
		   mRegisterTask.execute(null, null, null);
						
				}
		}
		 
	 }
	 
	 
 
}
