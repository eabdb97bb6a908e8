/*
 * Seeds two messages through DatabaseHandler and checks NotificationdbActivity's list. The
 * notifCount button toggles edit mode, and its text switches between Edit and Back. In edit mode a
 * row click asks Delete Message: the negative button keeps both rows, and the positive one removes
 * just that row from the database and from the list. With no messages, the empty text is visible.
 */
package com.draredex.freeatm;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationsTest extends AppTest {

	@Test
	public void editModeDeletesOnlyTheConfirmedMessage() {
		DatabaseHandler db = new DatabaseHandler(app);
		db.addContact(new Contact(1111, "first", "01-12-2026", "0", "0"));
		db.addContact(new Contact(2222, "second", "02-12-2026", "0", "0"));
		NotificationdbActivity notifications = Robolectric.setupActivity(NotificationdbActivity.class);
		ListView list = (ListView) notifications.findViewById(R.id.noti_list);
		assertEquals(2, list.getAdapter().getCount());

		notifications.notifCount.performClick();
		assertEquals("   Back   ", notifications.notifCount.getText().toString());
		// Row 1 holds the message named second, as the check that only first remains after
		// confirming shows.
		row(notifications, R.id.noti_list, 1).performClick();
		assertEquals("Delete Message", title());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, db.getAllContacts().size());
		row(notifications, R.id.noti_list, 1).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("first", db.getAllContacts().get(0).getName());
		assertEquals(1, list.getAdapter().getCount());

		notifications.notifCount.performClick();
		assertEquals("   Edit   ", notifications.notifCount.getText().toString());
	}

	@Test
	public void noMessagesShowTheEmptyText() {
		NotificationdbActivity notifications = Robolectric.setupActivity(NotificationdbActivity.class);
		assertEquals(View.VISIBLE, notifications.findViewById(R.id.texxt).getVisibility());
	}
}
