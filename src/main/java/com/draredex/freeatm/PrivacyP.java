package com.draredex.freeatm;

import android.app.Activity;
import android.os.Bundle;

// Shows the app's privacy policy and terms of use
public class PrivacyP extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacyp);
	}
}
