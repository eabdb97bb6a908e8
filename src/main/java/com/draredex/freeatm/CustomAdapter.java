package com.draredex.freeatm;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * NotificationdbActivity's normal-mode list: a row a message, with its date.
 */
public class CustomAdapter extends BaseAdapter {

	NotificationdbActivity activity;
	ArrayList<Contact> data;

	public CustomAdapter(NotificationdbActivity a, ArrayList<Contact> d,
			Resources resLocal) {
		activity = a;
		data = d;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.redirect_list, parent, false);
		TextView message = (TextView) row.findViewById(R.id.list_tv1l);
		TextView date = (TextView) row.findViewById(R.id.list_tv2l);

		Contact temp = data.get(position);
		message.setText(temp.getName());
		date.setText(temp.getDate());
		return row;
	}
}
