package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AlarmTest extends AppTest {

	// presses an offer's go button, then has the advertiser report the click completed
	void completeOffer(int position, String name) throws Exception {
		click(offer(position), R.id.redirect_go);
		assertEquals(1, post("http://advertiser.example/conversion.php", "user_id", "1001",
				"offer", name).getInt("success"));
	}

	// fires the next alarm the app set and returns the service intent it started
	Intent fireAlarm(BroadcastReceiver receiver) {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		receiver.onReceive(app, shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent());
		return shadowOf(app).getNextStartedService();
	}

	int notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	void assertCredited(String name, String message) {
		assertEquals("1", new OfferClickDbHandler(app).getContact(name).getStatus());
		assertEquals("1", new Fragdb(app).getContact(name).getStatus());
		assertEquals(message, new DatabaseHandler(app).getAllContacts().get(0).getName());
		assertEquals(1, notifications());
	}

	@Test
	public void inHouseOfferIsCreditedWhenItsAlarmRuns() throws Exception {
		completeOffer(1, "Daily News");
		Intent check = fireAlarm(new AlarmReceiver());
		Robolectric.buildIntentService(AlarmService.class, check).create().get().onHandleIntent(check);
		idle();
		assertCredited("Daily News", "You got ₹ 8 for Daily News.");
	}

	@Test
	public void checksQueuedTogetherEachPostTheirOwnOffer() throws Exception {
		completeOffer(1, "Daily News");
		new OfferClickDbHandler(app).addContact(new OfferClick("Quiz Master", "inhouse", "0"));
		List<Runnable> queued = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		AlarmService service = Robolectric.buildIntentService(AlarmService.class).create().get();
		service.onHandleIntent(new Intent().putExtra("offername", "Daily News"));
		service.onHandleIntent(new Intent().putExtra("offername", "Quiz Master"));
		queued.forEach(Runnable::run);
		idle();
		assertCredited("Daily News", "You got ₹ 8 for Daily News.");
	}

	@Test
	public void checkWithoutNetworkIsRetriedAMinuteLater() throws Exception {
		completeOffer(1, "Daily News");
		Intent check = fireAlarm(new AlarmReceiver());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildIntentService(AlarmService.class, check).create().get().onHandleIntent(check);
		shadowOf(cm).setActiveNetworkInfo(network);

		Intent retry = fireAlarm(new AlarmReceiver4());
		Robolectric.buildIntentService(AlarmService4.class, retry).create().get().onHandleIntent(retry);
		idle();
		assertCredited("Daily News", "You got ₹ 8 for Daily News.");
	}

	@Test
	public void installedAppOfferIsCredited() throws Exception {
		completeOffer(2, "Music Box");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.musicbox.player";
		shadowOf(app.getPackageManager()).installPackage(installed);
		ServiceController<AlarmService8> check = Robolectric.buildService(AlarmService8.class).create().startCommand(0, 0);
		long start = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// the check sleeps 10 s after each offer, which must not hold up the main thread
		assertTrue(System.nanoTime() - start < 5_000_000_000L);
		waitFor(() -> notifications() == 1);
		assertCredited("Music Box", "You got ₹ 12 for Music Box.");
		check.destroy();
	}
}
