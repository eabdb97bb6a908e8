package com.draredex.freeatm;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * NotificationdbActivity's edit-mode list: tapping a row asks to delete it.
 */
public class CustomAdapter2 extends CustomAdapter {

	public CustomAdapter2(NotificationdbActivity a, ArrayList<Contact> d,
			Resources resLocal) {
		super(a, d, resLocal);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onItemClick(position);
			}
		});
		return row;
	}
}
