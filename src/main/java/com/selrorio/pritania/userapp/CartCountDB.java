package com.selrorio.pritania.userapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Single table "cartnumber": an autoincrement integer id plus a non-null text column "cart".
 */
public class CartCountDB extends SQLiteOpenHelper {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "cartcount";

	// Table name
	private static final String USER_TABLE = "cartnumber";

	// Table column names
	private static final String KEY_ID = "id";
	private static final String CART = "cart";

	public CartCountDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_CONTACTS_TABLE = "create table " + USER_TABLE + "("
					+ KEY_ID + " integer primary key autoincrement, "
				+ CART + " text not null);";
				
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);

		// Create tables again
		onCreate(db);
	}

	// Inserts a new cart value row
	void add(Values lang) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// "cart" is NOT NULL, so a null value makes the insert fail; insert reports this by
		// returning -1.
		values.put(CART, lang.getValue());

		// Inserting Row
		db.insert(USER_TABLE, null, values);
		db.close(); // Closing database connection
	}

	// Returns the row with the given id, or null when there is none
	Values getContact(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		// At most one row can match, because id is the primary key.
		Cursor cursor = db.query(USER_TABLE, new String[] { "id", "cart"  }, "id" + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		// Column 0 is id and column 1 is cart, in the order given in the query.
		Values lang = new Values(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1));
		cursor.close();
		return lang;
	}

	// Returns all rows
	public List<Values> getAllvalues() {
		List<Values> languageList = new ArrayList<Values>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + USER_TABLE;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Values lang = new Values();
				// SELECT * returns columns in table creation order: id first, then cart.
				lang.setId(Integer.parseInt(cursor.getString(0)));
				lang.setValue(cursor.getString(1));
				
				languageList.add(lang);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return languageList;
	}

	// Updates the row matching the value's id
	public int update(Values lang) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(CART, lang.getValue());
		
		// updating row
		return db.update(USER_TABLE, values, KEY_ID + " = ?",
				new String[] { String.valueOf(lang.getId()) });
	}
}
