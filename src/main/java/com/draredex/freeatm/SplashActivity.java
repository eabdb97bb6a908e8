/*
 * Fades in a logo, schedules a one-shot alarm three minutes ahead, and after two seconds routes
 * the user onward. When connected, it opens Register if no mobile number is saved under
 * "your_prefs", and TabActivity otherwise. When offline, it shows a dialog that restarts this
 * screen. Connectivity is sampled once in onCreate and read later by openNextScreen.
 */
package com.draredex.freeatm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class SplashActivity extends Activity implements Animation.AnimationListener {
	Boolean isInternetPresent = false;
	int my900;
	Animation  animFadein,animFadein2,animFadein3;
	String mobile;
	ConnectionDetector cd;
	ImageView my_img1;
	CountDownTimer timer;

	String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// 1000 * 60 * 3 = 180000 ms.
		int INTERVAL = 1000*60*3;// Three minutes
		
		Intent intent = new Intent(this, AlarmReceiver8.class);
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each launch
		// replaces the earlier alarm instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(this, 7895, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis()+INTERVAL, sender);
		
		
		cd = new ConnectionDetector(getApplicationContext());
		// Sampled only here. A connection change during the two-second splash is not seen by
		// openNextScreen.
		isInternetPresent = cd.isConnectingToInternet();
		
		
		my_img1=(ImageView)findViewById(R.id.my_img1L);

		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
		R.anim.fade_in);
		my_img1.startAnimation(animFadein);


		// Only onFinish matters here: after 2000 ms it routes to the next screen.
		timer = new CountDownTimer(2000, 500)
		{

		     public void onTick(long millisUntilFinished) 
		     {
		         // not used
		     }

		    public void onFinish() 
		     {
		    	openNextScreen();
		    	
		     }
		}.start();
		
		
	}
	
	
	void openNextScreen() {
		
		if (isInternetPresent) {
			
			SharedPreferences sp = getSharedPreferences("your_prefs",
					Activity.MODE_PRIVATE);

			// "def" means nothing has been stored yet. Register writes the mobile number under
			// this key.
			mobile = sp.getString("your_int_key", "def");
			
			
			if(mobile.equals("def")){
				Intent myintent85=new Intent(getBaseContext(), Register.class); 
				 myintent85.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(myintent85);
				finish();
			}else {
				Toast.makeText(getApplicationContext(), "Fetching...",
						Toast.LENGTH_SHORT).show();
				Intent myintent85=new Intent(getBaseContext(), TabActivity.class); 
				 myintent85.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				 myintent85.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				 // NEW_TASK, NO_ANIMATION and overridePendingTransition(0, 0) together give the
				 // jump to TabActivity no visible transition.
				 myintent85.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myintent85);
				overridePendingTransition(0, 0);
				finish();
				
			}
			
										
		} else {
									
			AlertDialog alertDialog = new AlertDialog.Builder(
					SplashActivity.this).create();
			alertDialog.setTitle("Connect to Internet");
			alertDialog.setCancelable(false);
			alertDialog
					.setMessage("Your device is not connected to internet, please connect and click 'OK'.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					// Restarting this activity runs the connectivity check again and schedules the
					// alarm again.
					Intent myintent85=new Intent(getBaseContext(), SplashActivity.class); 
					 myintent85.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					 SplashActivity.this.startActivity(myintent85);
					 SplashActivity.this.finish();
				
				}
			});
			alertDialog.show();
		}
		
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops openNextScreen from running after the activity is destroyed.
		timer.cancel();
		super.onDestroy();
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

}
