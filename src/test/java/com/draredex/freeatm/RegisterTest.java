package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTest {

	@Test
	public void newUserGetsBonusAndHome() throws Exception {
		Register register = Robolectric.setupActivity(Register.class);
		type(register, R.id.register_et1l, "9000000001");
		type(register, R.id.register_et2l, "pass1");
		click(register, R.id.register_btn1l);
		waitFor(() -> title().equals("You got ₹ 20"));
		press(AlertDialog.BUTTON_POSITIVE);
		next(TabActivity.class);
		assertEquals("20", app.getSharedPreferences("your_prefs2", 0).getString("balance", null));
	}

	@Test
	public void showsPasswordAndOpensPolicyAndLogin() {
		Register register = Robolectric.setupActivity(Register.class);
		TextView password = (TextView) register.findViewById(R.id.register_et2l);
		click(register, R.id.register_cb1l);
		assertNull(password.getTransformationMethod());
		click(register, R.id.register_cb1l);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		click(register, R.id.textView4);
		ViewGroup page = (ViewGroup) next(PrivacyP.class).findViewById(android.R.id.content);
		// The policy text sits in the first child of the first child of the content view, so that
		// TextView must hold R.string.privacy_policy.
		assertEquals(app.getString(R.string.privacy_policy),
				((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText().toString());
		click(register, R.id.textView5);
		next(PrivacyP.class);
		click(register, R.id.textView1);
		next(Login.class);
	}

	@Test
	public void refusesTakenMobileEmptyFieldsAndNoNetwork() {
		Register register = Robolectric.setupActivity(Register.class);
		click(register, R.id.register_btn1l);
		assertEquals("*** Enter in required fields.", text(register, R.id.register_alertL));
		// MOBILE is already a Backend user, so tb_user.php answers success 2, which the screen
		// shows as already registered.
		type(register, R.id.register_et1l, MOBILE);
		type(register, R.id.register_et2l, "other");
		click(register, R.id.register_btn1l);
		assertEquals("*** Mobile number already registered. Choose another.",
				text(register, R.id.register_alertL));

		// The network is cleared only after the first Register, so the error dialog below comes
		// from the fresh Register's own start-up.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.setupActivity(Register.class);
		assertEquals("Internet Connection Error", title());
	}
}
