/*
 * Loads the home screen for MOBILE and checks what it shows and keeps for that user: three offer
 * rows, the user id and balance in shared preferences, an offer stored in Fragdb and the balance
 * badge text. It then checks that each clickable part starts its own activity: an offer row, the
 * badge and the three tab buttons.
 */
package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void listsOffersSavesUserAndOpensEachScreen() {
		TabActivity home = home(MOBILE);
		assertEquals(3, ((ListView) home.findViewById(R.id.tab_list)).getAdapter().getCount());
		assertEquals("₹12", ((TextView) row(home, R.id.tab_list, 2)
				.findViewById(R.id.list_tv2l)).getText().toString());
		assertEquals("1001", app.getSharedPreferences("your_prefsuser_id", 0).getString("user_id", null));
		assertEquals("120", app.getSharedPreferences("your_prefs2", 0).getString("balance", null));
		assertEquals("Music Box", new Fragdb(app).getContact("Music Box").getName());
		assertEquals("  Balance:  ₹ 120  ", home.notifCount.getText().toString());

		row(home, R.id.tab_list, 2).performClick();
		assertEquals("Music Box", text(next(Redirect.class), R.id.textView1));
		home.notifCount.performClick();
		next(BalanceActivity.class);
		click(home, R.id.tab_btn1l);
		next(NotificationdbActivity.class);
		click(home, R.id.tab_btn2l);
		next(Myss.class);
		click(home, R.id.tab_btn3l);
		next(Change_password.class);
	}
}
