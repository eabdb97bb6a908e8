/*
 * Drives the change-password screen from the home screen's third tab button. changePassword fills
 * both fields and presses submit, then each test checks the outcome. Matching fields give a toast,
 * the home screen and a working login with the new password; an empty or differing second field
 * gives an alert text.
 */
package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTest {

	Change_password changePassword(String first, String second) {
		click(home(MOBILE), R.id.tab_btn3l);
		Change_password change = next(Change_password.class);
		type(change, R.id.cp_et1l, first);
		type(change, R.id.cp_et2l, second);
		click(change, R.id.cp_btn1l);
		return change;
	}

	@Test
	public void samePasswordTwiceChangesItAndOpensHome() throws Exception {
		changePassword("fresh1", "fresh1");
		assertEquals("Successfully Changed", ShadowToast.getTextOfLatestToast());
		next(TabActivity.class);
		assertEquals(1, post("http://backend.example/app/users/tb_login.php", "mobile", MOBILE,
				"password", "fresh1").getInt("success"));
	}

	@Test
	public void refusesEmptyAndDifferingPasswords() {
		Change_password change = changePassword("fresh1", "");
		assertEquals("*** Enter in both the fields", text(change, R.id.cp_tv1l));
		// The first field still holds fresh1 from changePassword, so typing fresh2 here makes the
		// two fields differ.
		type(change, R.id.cp_et2l, "fresh2");
		click(change, R.id.cp_btn1l);
		assertEquals("*** Enter same password in both the fields", text(change, R.id.cp_tv1l));
	}
}
