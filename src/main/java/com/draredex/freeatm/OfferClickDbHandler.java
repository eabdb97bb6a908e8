/*
 * Keeps OfferClick records in one SQLite table whose primary key is the offer string, through
 * SQLiteOpenHelper. The helper creates the table the first time the database opens, and drops and
 * recreates it when the version rises. Readers fetch columns by position, relying on the column
 * order offer, packagename, status from the CREATE TABLE statement.
 */
package com.draredex.freeatm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class OfferClickDbHandler extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade drop the table, which deletes every stored row.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "OfferClickDB";

	// Contacts table name
	private static final String TABLE_CONTACTS = "OfferClicktable";

	// Contacts Table Columns names
	private static final String KEY_offer = "offer";
	private static final String KEY_status= "status";
	private static final String KEY_package= "packagename";						

	public OfferClickDbHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because offer is the primary key, inserting an existing offer fails.
		// SQLiteDatabase.insert then returns -1 rather than throwing, and the stored row is left
		// unchanged.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS 
				+ "(" + KEY_offer + " VARCHAR PRIMARY KEY," + KEY_package + " TEXT," + KEY_status +" TEXT)";
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

		// Create tables again
		onCreate(db);
	}

	// Adding new contact
	public void addContact(OfferClick contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
					
		values.put(KEY_offer, contact.getOffer());
		values.put(KEY_package, contact.getPack());
		values.put(KEY_status, contact.getStatus());
					

		// Inserting Row
		db.insert(TABLE_CONTACTS, null, values);
		db.close(); // Closing database connection
	}

	// Getting single contact
	public OfferClick getContact(String offer) {
		String selectQuery = "SELECT  * FROM "+TABLE_CONTACTS+" where offer=?";


		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { offer });
		OfferClick contact=new OfferClick();
		
		// Callers must pass an offer that is stored. With no match, the cursor has no row to read
		// from and the getString calls throw.
		cursor .moveToFirst();
		
		// Indexes 0, 1 and 2 match the column order created in onCreate and returned by SELECT *.
		contact.setOffer(cursor.getString(0));
		contact.setPack(cursor.getString(1));
		contact.setStatus(cursor.getString(2));
		cursor.close();

		// return contact
		return contact;
	}

	// Getting All Contacts

	public List<OfferClick> getAllContacts(){
		List<OfferClick> contactList = new ArrayList<OfferClick>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				OfferClick contact = new OfferClick();
				
				contact.setOffer(cursor.getString(0));
				contact.setPack(cursor.getString(1));
				contact.setStatus(cursor.getString(2));
						

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return contactList;
	}

	// Updating single contact
	public int updateContact(OfferClick contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Only the status column is written, and the row is matched by offer. The result is the
		// number of rows changed, which is 0 when the offer is not stored.
		values.put(KEY_status, contact.getStatus());

		// updating row
		return db.update(TABLE_CONTACTS, values, KEY_offer + " = ?",
				new String[] { String.valueOf(contact.getOffer()) });
	}

	// Deleting single contact
	public boolean deleteContact(long id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The offer column is compared with the decimal text of id, so id 42 removes the row whose
		// offer is "42". The method returns true whether or not a row matched.
		db.delete(TABLE_CONTACTS, KEY_offer + "= ?",
				new String[] { String.valueOf(id) });
		db.close();
		return true;
	}

	// Getting contacts Count
	public int getContactsCount() {
		// Counts rows by querying all of them and reading the size of the cursor.
		String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}
}
