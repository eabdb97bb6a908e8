package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;

public class BalanceTest extends AppTest {

	BalanceActivity balance(String mobile) {
		home(mobile).notifCount.performClick();
		return next(BalanceActivity.class);
	}

	@Test
	public void listsRechargesOfBalanceOfSixtyOrMore() {
		BalanceActivity balance = balance(MOBILE);
		assertEquals(2, ((ListView) balance.findViewById(R.id.listView20)).getAdapter().getCount());
		View row = row(balance, R.id.listView20, 1);
		assertEquals("SkyDish", ((android.widget.TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("₹40", ((android.widget.TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals(View.GONE, balance.findViewById(R.id.Bal_tv1l).getVisibility());
	}

	@Test
	public void noHistoryUnderSixty() throws Exception {
		assertEquals(1, post("http://backend.example/app/users/tb_user.php", "mobile", "9000000002",
				"password", "p").getInt("success"));
		BalanceActivity balance = balance("9000000002");
		// Idling the main looper for a second runs the delayed main-thread tasks, so the
		// no-history text can be read after them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("No recharge history...", text(balance, R.id.Bal_tv1l));
	}
}
