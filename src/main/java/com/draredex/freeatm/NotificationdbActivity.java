/*
 * Lists the Contact rows from DatabaseHandler in a ListView, in either a normal view
 * (CustomAdapter) or an edit view (CustomAdapter2). Each loader rereads every row, fills its own
 * array and replaces the list's adapter. The empty-state text is made visible when no rows exist.
 * An action-bar button switches between the two views by replacing its own click listener on every
 * switch, so its label and its next action always alternate. onItemClick deletes a row by its
 * position in the edit-view array and then redraws the edit view.
 */
package com.draredex.freeatm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationdbActivity extends Activity {
	/**
	 * Built during field initialisation with this activity as the context, before onCreate runs.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	ListView list;
	List<Contact> contacts;
	CustomAdapter adapter;
	CustomAdapter2 adapter2;
	/**
	 * Holds this activity and is passed to both adapters as their owner.
	 */
	public NotificationdbActivity CustomListView = null;
	ArrayList<Contact> CustomListViewValuesArr, CustomListViewValuesArr2;
	private TextView view;

	Resources res;
	Button notifCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notificationdb);
		CustomListView = this;
		res = getResources();
		list = (ListView) findViewById(R.id.noti_list);
		view = (TextView) findViewById(R.id.texxt);
		// The empty-state text starts hidden, and the loaders make it visible when the table has
		// no rows.
		view.setVisibility(view.INVISIBLE);
		setListData();
	}

	public void setListData() {

		CustomListViewValuesArr = new ArrayList<Contact>();

		contacts = db.getAllContacts();

		// The list is still given a new adapter even when empty, so an empty table produces an
		// empty list.
		if (contacts.size()==0) {
			view.setVisibility(view.VISIBLE);
		}

		for (int i = 0; i < contacts.size(); i++) {

			Contact sched = contacts.get(i);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", String.valueOf(sched.getID()));
			map.put("title", sched.getName());

			CustomListViewValuesArr.add(sched);
		}

		/**************
		 * Create Custom Adapter *********
		 */
		adapter = new CustomAdapter(CustomListView, CustomListViewValuesArr,
				res);
		list.setAdapter(adapter);

	}

	public void setListData2() {

		CustomListViewValuesArr2 = new ArrayList<Contact>();

		contacts = db.getAllContacts();

		if (contacts.size()==0) {
			view.setVisibility(view.VISIBLE);
		}
		
		
		for (int i = 0; i < contacts.size(); i++) {

			Contact sched = contacts.get(i);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", String.valueOf(sched.getID()));
			map.put("title", sched.getName());

			CustomListViewValuesArr2.add(sched);
		}

		/**************
		 * Create Custom Adapter *********
		 */
		adapter2 = new CustomAdapter2(CustomListView, CustomListViewValuesArr2,
				res);
		list.setAdapter(adapter2);

	}

	/**
	 * mPosition indexes CustomListViewValuesArr2, so it is valid only after setListData2 has built
	 * that array. After a deletion, setListData2 runs again, and the list stays in edit view.
	 */
	public void onItemClick(final int mPosition) {

				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						this);
				// Back presses and outside taps cannot dismiss the dialog, so the user must pick
				// YES or NO.
				alertDialog.setCancelable(false);
				alertDialog.setTitle("Delete Message");
				alertDialog.setMessage("Are you sure you want to Delete?");
				alertDialog.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Contact tempValues = CustomListViewValuesArr2
										.get(mPosition);
								db.deleteContact(tempValues.getID());
								setListData2();

							}
						});

				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				alertDialog.show();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notification, menu);

		// The badge11 menu item must have an action view containing notif_count, because the
		// button is looked up inside it.
		final MenuItem menuItem = menu.findItem(R.id.badge11);

		View actionView = menuItem.getActionView();

		notifCount = (Button) actionView.findViewById(R.id.notif_count);
		notifCount.setText("   Edit   ");

		notifCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This first listener only enters edit view when the normal-view array has rows.
				// Otherwise the label stays "Edit" and nothing changes.
				if (CustomListViewValuesArr.size()<=0) {
					notifCount.setText("   Edit   ");
				}else{
					enterEditMode();
					notifCount.setText("   Back   ");
				}
				
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The click listener is replaced first so that the next tap exits, then the edit adapter is
	 * shown. From here on, the empty-list check in the first listener no longer applies.
	 */
	protected void enterEditMode() {

		notifCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitEditMode();
				notifCount.setText("   Edit   ");

			}
		});
		setListData2();
	}

	/**
	 * Mirrors enterEditMode: the next tap re-enters edit view, and the normal adapter is reloaded
	 * from the database.
	 */
	protected void exitEditMode() {

		notifCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				enterEditMode();

				notifCount.setText("   Back   ");

			}
		});
		setListData();

	}

}
