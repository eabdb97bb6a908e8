/*
 * Handles a forgotten password: the user enters a mobile number, which is posted to the server,
 * and the reply code decides what happens next. On code 1 the UI thread clears the alert and calls
 * generateNotification, which saves noti_message as a new entry through DatabaseHandler and posts
 * a system notification that opens Login when tapped. Codes 2 and 0 show an error text in FP_alert
 * instead. The forgot task reads the number from fp_St1, which the click handler sets before
 * starting the task.
 */
package com.draredex.freeatm;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotP extends Activity {
	Button fp_btn1;
	EditText fp_et1;
	 TextView FP_alert;
	 String fp_St1,message,format;
	 /**
	  * The same text is stored in the database entry, shown in the expanded notification and
	  * passed to Login as the msg extra.
	  */
	 String noti_message="Your new Password is 123. You can change it in Support Tab.";
	private ProgressDialog pDialog,pDialog2;
	JSONParser jParser = new JSONParser();
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_SUCCESS = "success";
	 @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.forgotpp);                 
	ActionBar actionBar = getActionBar();
	
	actionBar.setDisplayHomeAsUpEnabled(true);
	
	// Formats the current time as day-month-year with a 12-hour clock and an AM/PM marker;
	// generateNotification formats its own timestamp when it runs.
	SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy ; hh:mm:ss a");
    format = s.format(new Date());
	
	fp_et1=(EditText)findViewById(R.id.fp_et1l);
	
	fp_btn1=(Button)findViewById(R.id.fp_btn1l);
	FP_alert=(TextView)findViewById(R.id.FP_alertL);
	FP_alert.setText("");
	fp_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { 

            	fp_St1 = String.valueOf(fp_et1.getText());
                
                // Only a fully empty entry is rejected; the handler makes no length or digit check
                // on the mobile number.
                if(fp_St1.equals(""))
                {
                	FP_alert.setText(" *** Enter in required fields.");
                
                }                 
                 
                else{
                	
                	FP_alert.setText("");
                    new forgot().execute();	
                    // Clearing the field right after execute does not change the request, because
                    // fp_St1 already holds the number the task will send.
                    fp_et1.setText("");   
                    
            	 	} 
                
      		 	}});
		}

	    @SuppressLint("NewApi")
		protected void generateNotification() {
	                // Sets a stored preference value to "def" each time a notification is
	                // produced.
	                SharedPreferences sharepref0007123 = getSharedPreferences("your_prefs0007123",Activity.MODE_PRIVATE);
	                SharedPreferences.Editor myeditor0007123 = sharepref0007123.edit(); 
	                myeditor0007123.putString("your_int_key0007123", "def");
	                myeditor0007123.commit();


	              int icon = R.drawable.mynotiicon;
	                
	              SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy ; hh:mm:ss a");
	              String format = s.format(new Date());
	                Random rand = new Random();
	                   // nextInt(8999) yields 0 to 8998, so m falls in 1000 to 9998. m is used as
	                   // the database id, the PendingIntent request code and the notification id,
	                   // so different values give separate notifications.
	                   int m = rand.nextInt(8999) + 1000;

	                /* Inserting Contacts to SQLite*/
	                                DatabaseHandler db = new DatabaseHandler(this);

	                                // The new entry starts with "0" for status and count, and its
	                                // date is the time formatted in this call.
	                                db.addContact(new Contact(m, noti_message,format,"0","0"));
	                String title = getString(R.string.app_name);
	                // opens the login screen when the notification is clicked
	                Intent notificationIntent = new Intent(this, Login.class); 
	                // CLEAR_TOP together with SINGLE_TOP sends the intent to an existing Login
	                // instance in the task instead of starting another one on top of it.
	                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                notificationIntent.putExtra("msg", noti_message);
	                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	                // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with
	                // this intent's msg value.
	                PendingIntent pi = PendingIntent.getActivity(this, m, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	                
	                Notification.Builder builder = new Notification.Builder(this);
	                builder   .setContentTitle(title)
	                                .setSmallIcon(icon)
	                                        .setAutoCancel(true)
	                                        .setPriority(Notification.PRIORITY_HIGH);
	                // BigTextStyle lets the whole message show when the notification is expanded.
	                Notification notification = new Notification.BigTextStyle(builder)
	                                .bigText(noti_message).build();

	                
	                // setLatestEventInfo sets the collapsed title and text and makes pi the tap
	                // target of the built notification.
	                notification.setLatestEventInfo(this, title, noti_message,  pi);
	                
	                
							// Auto-cancel removes the notification once it is tapped; sound,
							// vibration and a green light blinking 300 ms on and 1000 ms off are
							// added to it.
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
	                notification.defaults |= Notification.DEFAULT_SOUND;
	                		notification.ledARGB = Color.GREEN;
	                		notification.ledOnMS = 300;
	                		notification.ledOffMS = 1000;
	                		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
	                		                notification.defaults |= Notification.DEFAULT_VIBRATE;
	                notificationManager.notify(m, notification);
	              
	    }

	 @Override
	    public void onStop()
	    {
	        super.onStop();
	        // A dialog still showing when the screen stops is dismissed here.
	        if (pDialog != null){
	            pDialog.dismiss();
	        }
	    }

		    private static String url_forget = "http://app-backend.example/api/users/tb_forget_noti.php";

	    
		    class forgot extends AsyncTask<String, String, String> {
		    	
		        /**
		         * Before starting background thread Show Progress Dialog
		         * */
		      @Override
		        protected void onPreExecute() {
		           super.onPreExecute();
		           // The dialog cannot be cancelled and stays up until onPostExecute dismisses it
		           // after the reply is handled.
		           pDialog = new ProgressDialog(ForgotP.this);
		           pDialog.setMessage("You will receive Notification shortly");
		           pDialog.setIndeterminate(false);
		           pDialog.setCancelable(false);
		           pDialog.show();
		        }

		        /**
		         * sending the password reset request to url
		         * */
		       protected String doInBackground(String... args) {

		                // Building Parameters
		           List<NameValuePair> params = new ArrayList<NameValuePair>();

		                // The entered number is the only parameter of the POST.
		                params.add(new BasicNameValuePair("mobile", fp_St1));
		                
		                // getting JSON Object
		                        
		                        JSONObject json = jParser.makeHttpRequest(url_forget,"POST", params);
		                        // check log cat for response
		                        Log.d("All Products: ", json.toString());
		                        try {
		                                // Checking for SUCCESS TAG
		                                int success = json.getInt(TAG_SUCCESS);
		                                // Each reply code posts its UI change to the main looper,
		                                // since doInBackground runs off the UI thread.
		                                if (success == 1) {
		                                        
		                                	
		                                		
		                                            Handler handler = new Handler(getBaseContext().getMainLooper());
		                                            handler.post(new Runnable() {
		                                                @Override
		                                                public void run() {
		                                                	
		                                                	
		                                                	
		                                                	FP_alert.setText(" ");
		                                                    // The notification is built and posted on the main
		                                                    // thread, inside this posted runnable.
		                                                    generateNotification();
		                                                }
		                                            });    
		                                        		
		                                	
		                                	
                                
                                }
		                                else if (success == 2) { 
		                                		// Code 2 means the server does not know the number;
		                                		// the reply's message is read, but the alert shows
		                                		// fixed text.
		                                		message=json.getString(TAG_MESSAGE);
		                                            Handler handler = new Handler(getBaseContext().getMainLooper());
		                                            handler.post(new Runnable() {
		                                                @Override
		                                                public void run() {
		                                                	
		                                                	FP_alert.setText("Entered mobile no. is not registered.");
		                                                }
		                                            });    
		                                        		}
		                                else if (success == 0) { 
                                			message=json.getString(TAG_MESSAGE);
                                                Handler handler = new Handler(getBaseContext().getMainLooper());
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    	
                                                    	// Code 0 asks the user to restart and retry; any
                                                    	// other code leaves the screen unchanged.
                                                    	FP_alert.setText("Re-start App & try again...");
                                                    }
                                                });    
                                            		}
                              

						}catch (JSONException e) {
			                                // If the reply has no readable success code, only the
			                                // stack trace is printed; onPostExecute still
			                                // dismisses the dialog.
			                                e.printStackTrace();
			                        }

			                return null;
			        }
			        /**
			         * After completing background task Dismiss the progress dialog
			         * **/
			       protected void onPostExecute(String file_url) {
			                // dismiss the dialog once got all details
			               pDialog.dismiss();
			                
			            }

			}
	 
}
