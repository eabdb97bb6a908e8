package com.draredex.freeatm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications store: one Contact row a message, in the order they came.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "NotificationDB";

	// Contacts table name
	private static final String TABLE_CONTACTS = "notifications";

	// Contacts Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_DATE = "date";
	private static final String KEY_STATUS = "status";
	private static final String KEY_COUNT = "count";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER," + KEY_MESSAGE + " TEXT," + KEY_DATE
				+ " TEXT," + KEY_STATUS + " TEXT," + KEY_COUNT + " TEXT)";
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	// Adding new contact
	public void addContact(Contact contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, contact.getID());
		values.put(KEY_MESSAGE, contact.getName());
		values.put(KEY_DATE, contact.getDate());
		values.put(KEY_STATUS, contact.getStatus());
		values.put(KEY_COUNT, contact.getCount());

		db.insert(TABLE_CONTACTS, null, values);
		db.close();
	}

	// Getting All Contacts
	public List<Contact> getAllContacts() {
		List<Contact> contactList = new ArrayList<Contact>();
		String selectQuery = "SELECT " + KEY_ID + "," + KEY_MESSAGE + "," + KEY_DATE
				+ "," + KEY_STATUS + "," + KEY_COUNT + " FROM " + TABLE_CONTACTS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				contactList.add(new Contact(cursor.getInt(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getString(4)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return contactList;
	}

	// Deleting single contact
	public void deleteContact(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
		db.close();
	}
}
