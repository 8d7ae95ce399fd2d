/*
 * Wraps DBhelper's writable database for inserting, listing and deleting saved addresses. open
 * must be called before any other method, because database stays null until then, and close
 * releases the helper. The caller owns each returned Cursor and must close it.
 */
package com.selrorio.pritania.userapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Saved delivery addresses, kept in DBhelper's member table.
 */
public class SQLController {

	private DBhelper dbhelper;
	private Context ourcontext;
	private SQLiteDatabase database;

	public SQLController(Context c) {
		ourcontext = c;
	}

	public SQLController open() throws SQLException {
		dbhelper = new DBhelper(ourcontext);
		database = dbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbhelper.close();
	}

	public void insertData(String add1, String add2, String city, String code, String phone_number) {
		ContentValues cv = new ContentValues();
		cv.put(DBhelper.MEMBER_ADD1, add1);
		cv.put(DBhelper.MEMBER_ADD2, add2);
		cv.put(DBhelper.MEMBER_CITY, city);
		cv.put(DBhelper.MEMBER_CODE, code);
		cv.put(DBhelper.MEMBER_MOBILE, phone_number);
		// Every call adds a new row, so saving the same address twice gives two rows.
		database.insert(DBhelper.TABLE_MEMBER, null, cv);
	}

	/**
	 * Every saved address, with the columns _id, add1, add2, city, code and phone_number.
	 */
	public Cursor readData() {
		String[] allColumns = new String[] { DBhelper.MEMBER_ID, DBhelper.MEMBER_ADD1,
				DBhelper.MEMBER_ADD2, DBhelper.MEMBER_CITY, DBhelper.MEMBER_CODE,
				DBhelper.MEMBER_MOBILE };
		Cursor c = database.query(DBhelper.TABLE_MEMBER, allColumns, null, null, null, null, null);
		if (c != null) {
			// On an empty table moveToFirst returns false and the cursor holds no row, so the
			// count must be checked before reading.
			c.moveToFirst();
		}
		return c;
	}

	public void deleteData(String id) {
		// The id is bound as an argument rather than joined into the SQL; an unknown id deletes
		// nothing.
		database.delete(DBhelper.TABLE_MEMBER, DBhelper.MEMBER_ID + "=?", new String[] { id });
	}
}
