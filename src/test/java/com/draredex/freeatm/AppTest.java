package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

/**
 * The app against a fresh backend stand-in each test, its AsyncTasks run as they are started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	// the seed user of stubs/backend.txt: balance 120, two recharges
	static final String MOBILE = "9876543210", PASSWORD = "secret";

	HttpServer server;
	int tasks;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startBackend() throws Exception {
		server = Backend.start();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			tasks++;
			task.run();
		});
	}

	@After
	public void stopBackend() {
		server.stop(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// idles the main looper until the app's other threads make it true
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// the screen that the app opened last
	<T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// the row of a list as its adapter makes it
	static android.view.View row(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	// the home screen of a user whose mobile is saved
	TabActivity home(String mobile) {
		app.getSharedPreferences("your_prefs", 0).edit().putString("your_int_key", mobile).commit();
		TabActivity home = Robolectric.setupActivity(TabActivity.class);
		idle();
		return home;
	}

	// an offer of the stand-in, opened from the seed user's home screen
	Redirect offer(int position) {
		row(home(MOBILE), R.id.tab_list, position).performClick();
		return next(Redirect.class);
	}

	// a page of the stand-in, through the app's JSONParser
	static JSONObject post(String url, String... keyValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
		}
		return new JSONParser().makeHttpRequest(url, "POST", params);
	}
}
