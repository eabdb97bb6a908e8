package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

	Login login(String mobile, String password) {
		Login login = Robolectric.setupActivity(Login.class);
		type(login, R.id.login_et1l, mobile);
		type(login, R.id.login_et2l, password);
		click(login, R.id.login_btn1l);
		return login;
	}

	@Test
	public void loginSavesMobileAndOpensHome() {
		login(MOBILE, PASSWORD);
		next(TabActivity.class);
		assertEquals(MOBILE, app.getSharedPreferences("your_prefs", 0).getString("your_int_key", null));
	}

	@Test
	public void refusesWrongPasswordAndEmptyFields() {
		Login login = login(MOBILE, "wrong");
		assertEquals("*** Wrong mobile number or password.", text(login, R.id.login_alertL));
		type(login, R.id.login_et2l, "");
		click(login, R.id.login_btn1l);
		assertEquals("*** Enter in required fields.", text(login, R.id.login_alertL));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unreachableServerLeavesLoginOpen() {
		server.stop(0);
		assertNull(shadowOf(login(MOBILE, PASSWORD)).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordNotifiesAndTheNewOneLogsIn() {
		click(Robolectric.setupActivity(Login.class), R.id.login_tv1l);
		ForgotP forgot = next(ForgotP.class);
		type(forgot, R.id.fp_et1l, MOBILE);
		click(forgot, R.id.fp_btn1l);

		String message = "Your new Password is 123. You can change it in Support Tab.";
		assertEquals(message, new DatabaseHandler(app).getAllContacts().get(0).getName());
		Notification notification = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// Building Login from the notification's saved content intent opens it as a tap on the
		// notification would, which is how the reset message reaches login_alertL.
		Login login = Robolectric.buildActivity(Login.class,
				shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		assertEquals(message, text(login, R.id.login_alertL));
		login(MOBILE, "123");
		next(TabActivity.class);
	}

	@Test
	public void forgotPasswordRefusesEmptyAndUnknownMobiles() {
		ForgotP forgot = Robolectric.setupActivity(ForgotP.class);
		click(forgot, R.id.fp_btn1l);
		assertEquals(" *** Enter in required fields.", text(forgot, R.id.FP_alertL));
		type(forgot, R.id.fp_et1l, "9000000999");
		click(forgot, R.id.fp_btn1l);
		assertEquals("Entered mobile no. is not registered.", text(forgot, R.id.FP_alertL));
	}
}
