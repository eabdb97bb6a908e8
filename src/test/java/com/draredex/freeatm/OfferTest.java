package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class OfferTest extends AppTest {

	@Test
	public void showsDetailStepsAndImage() {
		Redirect offer = offer(0);
		assertEquals("Install Quiz Master and play one quiz to get ₹ 10.", text(offer, R.id.textView3));
		android.view.View step = row(offer, R.id.listView1, 1);
		assertEquals("Get ₹5", ((TextView) step.findViewById(R.id.list_tv1l)).getText().toString());
		assertEquals("Play one quiz", ((TextView) step.findViewById(R.id.list_tv2l)).getText().toString());
		assertNotNull(((ImageView) offer.findViewById(R.id.imageView3)).getDrawable());
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
				offer.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(offer).clickMenuItem(android.R.id.home);
		next(TabActivity.class);
	}

	@Test
	public void goWaitsForDetailsThatFailedToLoad() {
		row(home(MOBILE), R.id.tab_list, 2).performClick();
		server.stop(0);
		Redirect offer = next(Redirect.class);
		click(offer, R.id.redirect_go);
		assertNull(shadowOf(offer).getNextStartedActivity());
	}

	@Test
	public void goRecordsTheClickOnceAndOpensTheLink() throws Exception {
		Redirect offer = offer(2);
		click(offer, R.id.redirect_go);
		Intent view = shadowOf(offer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://musicbox.example/install", view.getDataString());
		// Backend answers otheroffersauto.php with 2 when no click is stored for the user and
		// offer, and with 3 when one is stored but not completed. So 3 proves Go stored the click
		// through tb_onpressedgoandupdate.php.
		assertEquals(3, post("http://offers-api.example/app/users/otheroffersauto.php",
				"user_id", "1001", "offer_id", "Music Box").getInt("success"));

		// tasks is zeroed before the second Go, so the check below shows a repeat press opens the
		// link again without adding to that count.
		tasks = 0;
		click(offer, R.id.redirect_go);
		assertEquals(Intent.ACTION_VIEW, shadowOf(offer).getNextStartedActivity().getAction());
		assertEquals(0, tasks);
	}
}
