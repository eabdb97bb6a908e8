/*
 * Lets the user set a new password by typing it twice and posting it with the stored mobile
 * number. The button handler validates both fields, keeps their text in get1 and get2 and the
 * mobile in user, and then starts the changepassword task, whose background step reads those
 * fields. On success code 1 the task shows a toast, returns to TabActivity and finishes this
 * screen; on code 2 it only shows a toast. onPostExecute dismisses the dialog and empties both
 * fields whatever the outcome.
 */
package com.draredex.freeatm;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Change_password extends Activity{
	
	Button cp_btn1;
	EditText cp_et1,cp_et2;
	 TextView cp_tv1;
	 String user,message;
	 String get1;
	 String get2;
	 JSONParser jParser = new JSONParser();
	 private static final String TAG_SUCCESS = "success";
	 private static final String TAG_MESSAGE = "message";
	 private ProgressDialog pDialog;
	 @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_changepassword);                 
	ActionBar actionBar = getActionBar();
	actionBar.setDisplayHomeAsUpEnabled(true);
	
	cp_et1=(EditText)findViewById(R.id.cp_et1l);
	cp_et2=(EditText)findViewById(R.id.cp_et2l);
	
	cp_btn1=(Button)findViewById(R.id.cp_btn1l);
	
	cp_tv1=(TextView)findViewById(R.id.cp_tv1l);
	cp_tv1.setText("");
	cp_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { 
            
            	// String.valueOf turns the Editable into a plain string; the text is kept in
            	// fields because doInBackground reads get1 later on another thread.
            	get1 = String.valueOf(cp_et1.getText());
            	get2 = String.valueOf(cp_et2.getText());
               
               // If either field is empty, the handler stops here with a prompt and sends no
               // request.
               if(get1.isEmpty() || get2.isEmpty())
                 {
            	   cp_tv1.setText("*** Enter in both the fields");
                   }
               else
                 {    
            	   	cp_tv1.setText("");
               		// The comparison is exact and case-sensitive: "Abc" and "abc" count as
               		// different, and no request is sent.
               		if(get1.equals(get2))
               		{  
            	    	cp_tv1.setText("");
            	    	SharedPreferences sp = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
            	    	// The mobile number saved under this key identifies the account to the
            	    	// server.
            	    	user= sp.getString("your_int_key", "def");
            	    
            	    	new changepassword().execute();	
            	    }
               		else {
               	    	cp_tv1.setText("*** Enter same password in both the fields");
            	    	
                       } 
              
               
                  			
                 	} 
      		 	}});
	}
	
	
	 @Override
	    public void onStop()
	    {
	        super.onStop();
	        if (pDialog != null){
	            pDialog.dismiss();
	        }
	    }

		    private static String url_change_password = "http://app-backend.example/api/users/changepassword.php";

	    
		    class changepassword extends AsyncTask<String, String, String> {
		    	
		        /**
		         * Before starting background thread Show Progress Dialog
		         * */
		      @Override
		        protected void onPreExecute() {
		           super.onPreExecute();
		           // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses
		           // it.
		           pDialog = new ProgressDialog(Change_password.this);
		           pDialog.setMessage("Changing Paswword...");
		           pDialog.setIndeterminate(false);
		           pDialog.setCancelable(false);
		           pDialog.show();
		        }

		        /**
		         * sending the new password to url
		         * */
		       protected String doInBackground(String... args) {

		                // Building Parameters
		           List<NameValuePair> params = new ArrayList<NameValuePair>();

		                // Only get1 is sent; at this point it equals get2 because the click
		                // handler checked them.
		                params.add(new BasicNameValuePair("mobile", user));
		                params.add(new BasicNameValuePair("password", get1));
		               
		                // getting JSON Object
		                        
		                        JSONObject json = jParser.makeHttpRequest(url_change_password, "POST", params);
		                        // check log cat for response
		                        Log.d("All Products: ", json.toString());
		                        try {
		                                // Checking for SUCCESS TAG
		                                int success = json.getInt(TAG_SUCCESS);
		                                // UI work is posted to the main looper because
		                                // doInBackground runs off the UI thread.
		                                if (success == 1) {
		                                        
		                                	message=json.getString(TAG_MESSAGE);
                            				Handler handler = new Handler(getBaseContext().getMainLooper());
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                	
                                                	 Toast.makeText(getBaseContext(),"Successfully Changed", Toast.LENGTH_LONG).show();
                                                	 
                                                			Intent myintent85 = new Intent(getBaseContext(), TabActivity.class);
                                                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                                            // TabActivity to the front and closes the activities
                                                            // above it, and finish closes this screen as well.
                                                            myintent85.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(myintent85);

                                                        // Closing this activity
                                                            finish();
                                                	 
                                                 
                                                }
                                            });  
		                                }
		                                else if (success == 2) { 
		                                		message=json.getString(TAG_MESSAGE);
		                                            Handler handler = new Handler(getBaseContext().getMainLooper());
		                                            handler.post(new Runnable() {
		                                                @Override
		                                                public void run() {
		                                                	// Code 2 only shows a toast; the screen stays open
		                                                	// so the user can try again.
		                                                	Toast.makeText(getBaseContext(),"Re-start App to change password.", Toast.LENGTH_LONG).show();
		                                                }
		                                            });    
		                                        		                                	
		                                	 
		                              }

						}catch (JSONException e) {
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
			               // Both fields are cleared after any outcome, including a reply that
			               // could not be parsed.
			               cp_et1.setText("");
			               cp_et2.setText("");
			                
			            }

			}
	 
}
