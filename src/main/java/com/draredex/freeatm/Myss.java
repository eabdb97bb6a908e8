/*
 * Shows the user's stored referral code on one button and fades in a second button that shares a
 * referral message. onCreate reads the code once from the "refiddd" preferences into ref_id, which
 * the click listener reads later. A tap opens a confirmation dialog, and its Share button passes
 * the same message to the system share chooser. Pressing the action-bar home item stores two flag
 * preferences and starts TabActivity.
 */
package com.draredex.freeatm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class Myss extends Activity implements Animation.AnimationListener{


	
	/**
	 * pushButton only displays the referral code, while myss_btn1 opens the share dialog.
	 */
	Button pushButton, myss_btn1;
	Animation animFadein5;
	String ref_id;
	private ProgressDialog pDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.myss);
	
	myss_btn1 = (Button) findViewById(R.id.myss_btn1l);
	pushButton = (Button) findViewById(R.id.push_button);
	
	
	// The activity registers itself as the animation listener, but all three callbacks below are
	// empty, so the fade-in plays once with no follow-up.
	animFadein5 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.my_ani3);
	animFadein5.setAnimationListener(this);
	
	myss_btn1.startAnimation(animFadein5);

	// Reads key "ref_id" from the private "refiddd" file. If nothing is stored, the fixed default
	// code is both shown and shared.
	SharedPreferences prefs = getSharedPreferences("refiddd",
			Context.MODE_PRIVATE);
	// getting ref_id
	ref_id = prefs.getString("ref_id", "RDNA5A");

	pushButton.setText(ref_id);
	
	// The listener reads the ref_id field at click time. Only onCreate assigns it, so this is the
	// code loaded when the activity was created.
	myss_btn1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			sharea(ref_id);
		}
		
		// The message text is built twice, once for the dialog and once in the Share handler, so a
		// wording change must be made in both places.
		protected void sharea(String link) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Myss.this);
			//Setting Dialog Title
	        alertDialog.setTitle("Confirm share message.");
	        //Setting Dialog Message
	        alertDialog.setMessage("Install Free ATM App from this link and get ₹20 recharge instantly. \nLink - http://app-referrals.example/referral.php?ref_id="+link);
	        //On pressing Share button
	        alertDialog.setPositiveButton("Share", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int which) {       
	            	String shareBody = "Install Free ATM App from this link and get ₹20 recharge instantly. \nLink - http://app-referrals.example/referral.php?ref_id="+link;
	                // ACTION_SEND with type text/plain offers every app that accepts plain text,
	                // and wrapping it in a chooser shows the picker on every share.
	                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	                sharingIntent.setType("text/plain");
	                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody); 
	                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
	            }
	        });
	        //On pressing Cancel button
	        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            dialog.cancel();
	            }
	        });
	        //Showing Alert Message
	        alertDialog.show();
		}
		
	});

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
	


	
	
	/**
	 * For the home item, commit writes both preference values synchronously, so they are stored
	 * before TabActivity is started.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handled stays true only for the home item. Every other item is passed to the superclass,
		// whose result is returned.
		boolean handled = true;
		if (android.R.id.home == item.getItemId()) {
			 SharedPreferences getiingbalance = getSharedPreferences("getiingbalance",
			 Context.MODE_PRIVATE);
			 SharedPreferences.Editor getiingbalance2 =
			 getiingbalance.edit();
			 getiingbalance2.putInt("getiingbalance", 1);
			 getiingbalance2.commit();		

				SharedPreferences sp71231=this.getSharedPreferences("your_prefs712312", Activity.MODE_PRIVATE);				       
				SharedPreferences.Editor editor71231 = sp71231.edit();	
				
		       	    editor71231.putString("your_int_key712312", "beta");
		       	    editor71231.commit();
			 Intent intent = new Intent(getApplicationContext(),
			 TabActivity.class);
			 startActivity(intent);	
			
		}
		
		else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
