/*
 * Starts SplashActivity, idles the main looper two seconds, then checks where the app goes. A
 * first run opens Register and schedules an alarm whose PendingIntent targets AlarmReceiver8. A
 * mobile saved under your_int_key gives a Fetching toast and opens TabActivity. Destroying the
 * activity within the two seconds starts nothing. With no active network, a Connect to Internet
 * dialog appears and its positive button restarts the splash.
 */
package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

	SplashActivity splash() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Two seconds of looper time is the wait each launch test allows before it expects a
		// started activity; leavingWithinTwoSecondsOpensNothing idles the same span after destroy.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return splash;
	}

	@Test
	public void firstRunOpensRegisterAndSetsInstalledAppCheck() {
		splash();
		next(Register.class);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(AlarmReceiver8.class.getName(), shadowOf(shadowOf(am).getNextScheduledAlarm()
				.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void savedMobileOpensHome() {
		app.getSharedPreferences("your_prefs", 0).edit().putString("your_int_key", MOBILE).commit();
		splash();
		assertEquals("Fetching...", ShadowToast.getTextOfLatestToast());
		next(TabActivity.class);
	}

	@Test
	public void leavingWithinTwoSecondsOpensNothing() {
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void noNetworkAsksToConnectAndOkRestarts() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		splash();
		assertEquals("Connect to Internet", title());
		press(AlertDialog.BUTTON_POSITIVE);
		next(SplashActivity.class);
	}
}
