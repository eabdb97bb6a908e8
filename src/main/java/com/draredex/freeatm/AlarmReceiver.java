/*
 * Relays an offer alarm broadcast to AlarmService, copying the offer name and number from the
 * extras "namee" and "random" into "offername" and "randomnum".
 */
package com.draredex.freeatm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String offerName = intent.getExtras().getString("namee");  
		int randomNumber = intent.getExtras().getInt("random");

		Intent i = new Intent(context, AlarmService.class);
		i.putExtra("offername", offerName);
		i.putExtra("randomnum", randomNumber);
		context.startService(i);
	}
	
}
