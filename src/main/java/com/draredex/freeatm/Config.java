package com.draredex.freeatm;

public interface Config {
	 // used to share GCM registration ID with application server - using php app server
    static final String YOUR_SERVER_URL = "http://app-backend.example/api/users/register.php";
 
    // Google Project Number
    static final String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID";
 
    // Message Key
    static final String EXTRA_MESSAGE = "message";
 
    // Tag used on log messages
    static final String TAG = "GcmApp";
 
    // Display msg on screen
    static final String DISPLAY_MESSAGE_ACTION = "com.example.gcm.DISPLAY_MESSAGE";
 

}
