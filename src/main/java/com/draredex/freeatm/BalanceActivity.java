/*
 * Shows the signed-in user's recharge history in a list, with the stored balance in an action bar
 * badge. onCreate reads the mobile number and balance from shared preferences. A balance under 60
 * leads to a timed "No recharge history..." message and no request is made; otherwise the balance
 * task fetches records by mobile number. The task copies each record's fields into static parallel
 * arrays by record position, and onPostExecute then shows either the placeholder text or the list
 * built by showHistory from those arrays. mDated[0] is cleared in onCreate and serves as the flag
 * for whether any record arrived.
 */
package com.draredex.freeatm;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

public class BalanceActivity extends Activity {
	/**
	 * TAG_MOB and TAG_USER share the key "user": at the top level it names the record array, and
	 * inside each record it names the mobile field read into mob.
	 */
	private static final String TAG_MOB="user";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_USER = "user";
	private static final String TAG_ROWS = "rows";
	private static final String TAG_DATED = "dated";
	private static final String TAG_RECHARGEFOR = "rechargefor";
	private static final String TAG_FORNO = "forno";
	private static final String TAG_OPERATOR = "operator";
	private static final String TAG_AMOUNT = "amount";
	private static final String TAG_STATUS = "status";
	/**
	 * Scratch values for the record being parsed in doInBackground; each loop pass overwrites them
	 * before copying them into the m arrays.
	 */
	String dated,rechargefor,mob,forno,operator,amount,status;      
	String mobile,mBalance;
	TextView Bal_tv1;
	JSONParser jParser = new JSONParser();
	private ProgressDialog pDialog;
	String message,rows;                      
	ListView list20;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		
		// The mobile number stored under this key is sent as the only request parameter of the
		// fetch.
		SharedPreferences sp = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
		mobile = sp.getString("your_int_key", "def");
		Bal_tv1=(TextView)findViewById(R.id.Bal_tv1l);
		
	// Balance shown in the action bar badge
			SharedPreferences sp_2 = getSharedPreferences("your_prefs2", Activity.MODE_PRIVATE);
			// Kept as a string because it is also shown as-is in the badge text built in
			// onCreateOptionsMenu.
			mBalance = sp_2.getString("balance", "def");	
		    
		    ActionBar actionBar = getActionBar();
	
	list20 = (ListView)findViewById(R.id.listView20);
	// The arrays are static and outlive the activity, so the first slot must be cleared here;
	// otherwise a record from an earlier visit would make onPostExecute show a list even when this
	// fetch stored nothing.
	mDated[0]="";
	actionBar.setDisplayHomeAsUpEnabled(true);
      
        // parseInt needs the stored balance to be a decimal integer string. The unqualified call
        // runs the method balance(), while new balance() names the inner task class. For example,
        // "45" takes the timed placeholder path and "120" starts the network fetch.
        if(Integer.parseInt(mBalance)<60){balance();}
  	    else{new balance().execute();}
                   
	}    // end onCreate()

	/**
	 * Shows the same progress dialog as the task for one second, then replaces it with the
	 * no-history text, so a low balance looks the same as an empty fetch.
	 */
	public void balance() {
		 pDialog = new ProgressDialog(BalanceActivity.this);
	        pDialog.setMessage("Fetching records...");
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(false);
	        pDialog.show();
	        
		 Handler handler = new Handler();
		    handler.postDelayed(new Runnable() {
		      public void run() {
		    	  Bal_tv1.setText("No recharge history...");
		    	  pDialog.dismiss();
		      }
		    }, 1000);	
	}
	
	/**
	 * Reached only from onPostExecute once row 0 was filled, so user has been set by the fetch
	 * before the adapter reads user.length().
	 */
	void showHistory(){
		 Bal_tv1.setVisibility(View.GONE);
	     list20.setAdapter(new VivzAdapter20(BalanceActivity.this));}

	 @Override
	    public void onStop()
	    {
	        super.onStop();
	        // A dialog still showing when the screen stops is dismissed here so it does not stay
	        // on a window that is no longer visible.
	        if (pDialog != null){
	            pDialog.dismiss();
	        }
	    }

	 Button notifCount;
	    @SuppressLint("NewApi")
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.activity_tab, menu);
	        final MenuItem menuItem = menu.findItem(R.id.badge);
	         // The badge item uses a custom action view; its notif_count button serves only as a
	         // label for the balance read in onCreate.
	         notifCount = (Button)menuItem.getActionView().findViewById(R.id.notif_count);
	         notifCount.setText("  Balance:  ₹ "+mBalance+"  ");
	        return true;
	    }
	    
	    @Override
		   public boolean onOptionsItemSelected(MenuItem item){ 
			 boolean b = true; 
			 switch(item.getItemId()) { 
			case android.R.id.home:
				 
				 // Before going back to TabActivity, the home button writes a flag of 1 and the
				 // string "beta" to two preference files; commit writes synchronously, so both
				 // values are saved before the next activity starts.
				 SharedPreferences getiingbalance = getSharedPreferences("getiingbalance", Activity.MODE_PRIVATE);
				   SharedPreferences.Editor getiingbalance2 = getiingbalance.edit();
				   getiingbalance2.putInt("getiingbalance", 1);
				   getiingbalance2.commit();
				   
				   
					SharedPreferences sp71231 = getSharedPreferences("your_prefs712312", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor71231 = sp71231.edit();
					editor71231.putString("your_int_key712312","beta");
					editor71231.commit();
				 
			Intent intent =new Intent(getApplicationContext(), TabActivity.class);startActivity(intent);
			
			 
			break; 
			default:
			   // Any other item falls back to the default handling and returns its result.
			   b = super.onOptionsItemSelected(item);
			  }
			 return b; 
			  }

	/**
	 * One history entry: the adapter fills title with the operator, description with the amount,
	 * ll_no with forno, ll_note with the order date and ll_status with the status.
	 */
	class SingleRow20 {

		 // values shown in one row of the list
		String title; 
	 	int image;
	    String description;
	    String ll_no;
	    String ll_note;
	    String ll_status;
	    		 SingleRow20(String title, String description,String ll_no, String ll_note,String ll_status) { 
	    	      this.title = title;
	    	      this.description = description;
	    	      this.ll_no=ll_no;
	    	      this.ll_note=ll_note;
	    	      this.ll_status=ll_status;
	    		}
	    	
	    	  }
	  
	    class VivzAdapter20 extends BaseAdapter{
	  		   
	  		 // rows of the recharge history list
	    	    Context context;
	    	   ArrayList<SingleRow20> list; 
	    	   VivzAdapter20(Context c){ 
	    	    context=c;
	    	    list=new ArrayList<SingleRow20>(); 
	    	    // The row count comes from the parsed record array, and index i takes the same
	    	    // record from each parallel array; for example, three records give rows 0, 1 and
	    	    // 2.
	    	    for(int i=0;i<user.length();i++)
	    	    {
	    	   list.add(new SingleRow20(mOperator[i],mAmount[i],mForno[i],mDated[i],mStatus[i])); 
	    	   
	    	    }
	    	    } 
	    	    @Override 
	    	    public int getCount() { 
	    	     return list.size();
	    	    } 
	    	    @Override 
	    	    public Object getItem(int position) { 
	    	     return list.get(position); 
	    	    } 
	    	    @Override 
	    	    public long getItemId(int position) { 
	    	     return position; 
	    	    } 

    	    @Override 
    	    	public View getView(int position, View convertView, ViewGroup parent) { 
    	     	// Each call inflates single_row2 anew and fills its five text views from the row
    	     	// at position.
    	     	LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    	     	View row=inflater.inflate(R.layout.single_row2, parent,false); 
    	      
    	      TextView title=(TextView)row.findViewById(R.id.textView1);
    	      TextView description=(TextView)row.findViewById(R.id.textView2);
    	      TextView tv_no=(TextView)row.findViewById(R.id.textView3);
    	      TextView tv_note=(TextView)row.findViewById(R.id.textView4);
    	      TextView tv_status=(TextView)row.findViewById(R.id.textView5);
    	      
    	      SingleRow20 temp=list.get(position); 
    	  
    	      title.setText(temp.title); 
    	      // The amount gets a rupee sign prefix, so "50" shows as "₹50".
    	      description.setText("₹"+temp.description);
    	      tv_no.setText(temp.ll_no);
    	      // The order date is placed inside a fixed sentence about the 30-day delivery window.
    	      tv_note.setText("You will get recharge within 30 days from the date at which you have ordered recharge(i.e; "+temp.ll_note+").");
    	      tv_status.setText("Status : "+temp.ll_status);
    	     
    	      row.setOnClickListener(new View.OnClickListener() {
    	      	@Override
    	      	public void onClick(View v) {
    	      }
    	     
    	     });
    	      return row; 
    	    }
    	}
	    
	    /**
	     * Stays null until a fetch reports success 1; the adapter constructor calls user.length(),
	     * so the adapter must be built only after that.
	     */
	    JSONArray user = null;
	    private static String url_balance = "http://app-backend.example/api/users/tb_balance.php";
	    /**
	     * Static parallel arrays with one slot per record position and 100 slots each, so a fetch
	     * can fill indexes 0 to 99 at most; they are shared by every instance of this activity.
	     */
	    public static String[] mDated =new String[100];
	    public static String[] mUser =new String[100];
	    public static String[] mRechargefor =new String[100];
	    	
	    public static String[] mForno =new String[100];
	    public static String[] mAmount =new String[100];
	    public static String[] mOperator =new String[100];
	   
	    	
	    public static String[] mStatus =new String[100];
	/**
	 * Runs the history fetch: onPreExecute shows a non-cancelable dialog on the UI thread,
	 * doInBackground requests and parses the records, and onPostExecute dismisses the dialog and
	 * picks the view.
	 */
	class balance extends AsyncTask<String, String, String> {
	    	
	        /** * Before starting background thread Show Progress Dialog * */
	      @Override
	        protected void onPreExecute() {
	           super.onPreExecute();
	           pDialog = new ProgressDialog(BalanceActivity.this);
	           pDialog.setMessage("Fetching records...");
	           pDialog.setIndeterminate(false);
	           pDialog.setCancelable(false);
	           pDialog.show();
	        }

	        /** * getting the recharge history from url * */
	       protected String doInBackground(String... args) {

	                // Building Parameters
	           List<NameValuePair> params = new ArrayList<NameValuePair>();
	                // The GET request carries only the stored mobile number.
	                params.add(new BasicNameValuePair("mobile", mobile));
	                // getting JSON Object
	                        
	                        JSONObject json = jParser.makeHttpRequest(url_balance, "GET", params);
	                        // check log cat for response
	                        Log.d("All Products: ", json.toString());
	                        try {
	                                // Checking for SUCCESS TAG
	                                int success = json.getInt(TAG_SUCCESS);
	                                // Only code 1 fills the arrays; with code 2 or any other value
	                                // mDated[0] stays empty, so onPostExecute shows the
	                                // placeholder text.
	                                if (success == 1) {
	                                        
	                                    	user = json.getJSONArray(TAG_USER);
	                                    	rows= json.getString(TAG_ROWS);                                                 
	                                    	// Each record is copied into slot i of every array, so
	                                    	// list position i shows record i of the response.
	                                    	for (int i = 0; i < user.length(); i++) {
	                                                JSONObject c = user.getJSONObject(i);

	                                                // Storing each json item in variable
	                                                dated= c.getString(TAG_DATED);
	                                                rechargefor = c.getString(TAG_RECHARGEFOR);
	                                                mob = c.getString(TAG_MOB);
	                                                forno= c.getString(TAG_FORNO);
	                                                operator = c.getString(TAG_OPERATOR);
	                                        		
	                                                amount= c.getString(TAG_AMOUNT);
	                                                status = c.getString(TAG_STATUS);
	                                                		
	                                                		mDated[i]=dated;
	                                                		mRechargefor[i]=rechargefor;
	                                                		mUser[i]=mob;
	                                                		mForno[i]=forno;
	                                                		mOperator[i]=operator;
	                                                		mAmount[i]=amount;
	                                                		mStatus[i]=status;
	                                                		
	                                                		
	                                                    
	                                                Handler handler = new Handler(getBaseContext().getMainLooper());
	                                                    handler.post(new Runnable() {
	                                                        @Override
	                                                        public void run() {}
	                                                    });   
	                                        
	                                           }
                                }
                                
                                else if (success == 2) { 
                                	
                                    Handler handler = new Handler(getBaseContext().getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                        	
                                        }
                                    });    
                                }

				}catch (JSONException e) {
	                                // A missing key or wrong type ends parsing early; slots
	                                // already written stay filled, and the task still returns null
	                                // to onPostExecute.
	                                e.printStackTrace();
	                        }

	                // The return value is ignored; onPostExecute decides from mDated[0] instead.
	                return null;
	        }
	        /** * After completing background task Dismiss the progress dialog * **/
	       protected void onPostExecute(String file_url) {
	                // dismiss the dialog once got all details
	               	pDialog.dismiss();
	                
	                // An empty first date means no record was stored in this run, so the
	                // placeholder text is shown instead of the list.
	                if(mDated[0].equals("")){Bal_tv1.setText("No recharge history...");}
	                else{showHistory();}
	                }

	}
	}
