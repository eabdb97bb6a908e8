/*
 * Opens Myss from the home screen's second tab button and checks it shows FATM1001, the FATM
 * prefix plus user id 1001 that Backend gives. Once the share dialog is confirmed, it must start a
 * chooser wrapping an ACTION_SEND whose text ends in that id's referral link.
 */
package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;

public class ReferTest extends AppTest {

	@Test
	public void sharesReferralLinkOfSavedRefId() {
		click(home(MOBILE), R.id.tab_btn2l);
		Myss refer = next(Myss.class);
		assertEquals("FATM1001", text(refer, R.id.push_button));
		click(refer, R.id.myss_btn1l);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadowOf(refer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("referral.php?ref_id=FATM1001"));
	}
}
