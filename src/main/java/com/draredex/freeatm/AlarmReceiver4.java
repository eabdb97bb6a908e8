package com.draredex.freeatm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver4 extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// Starts AlarmService4 with no extras whenever its broadcast arrives, and that service
		// then rescans all stored offer rows.
		Intent i = new Intent(context, AlarmService4.class);
		context.startService(i);
	}

}
