package com.draredex.freeatm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offers store: one Frag row an offer, keyed by its name.
 */
public class Fragdb extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "FragDB";

	// Offers table name
	private static final String TABLE_CONTACTS = "offers";

	// Offers Table Columns names
	private static final String KEY_name = "name";
	private static final String KEY_price = "price";
	private static final String KEY_img = "img_link";
	private static final String KEY_package = "packagename";
	private static final String KEY_status = "status";

	public Fragdb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_name + " VARCHAR PRIMARY KEY," + KEY_price + " TEXT," + KEY_img
				+ " TEXT," + KEY_package + " TEXT," + KEY_status + " TEXT)";
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	// Adding an offer, or refreshing the stored one of that name
	public void addContact(Frag contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_name, contact.getName());
		values.put(KEY_price, contact.getPrice());
		values.put(KEY_img, contact.getImg_Link());
		values.put(KEY_package, contact.getPackage());
		values.put(KEY_status, contact.getStatus());

		db.insertWithOnConflict(TABLE_CONTACTS, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	// Getting single offer
	public Frag getContact(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT " + KEY_name + "," + KEY_price + ","
				+ KEY_img + "," + KEY_package + "," + KEY_status + " FROM "
				+ TABLE_CONTACTS + " where " + KEY_name + "=?", new String[] { name });
		Frag contact = new Frag();
		if (cursor.moveToFirst()) {
			contact = new Frag(cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3), cursor.getString(4));
		}
		cursor.close();
		db.close();
		return contact;
	}

	// Updating the status of an offer
	public int updateContact1(Frag contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_status, contact.getStatus());

		return db.update(TABLE_CONTACTS, values, KEY_name + " = ?",
				new String[] { contact.getName() });
	}
}
