/*
 * Creates and versions the local SQLite database MEMBER.DB, which holds one member table of
 * required address, city, code and phone number columns. The platform calls onCreate when the file
 * is first made and onUpgrade when DB_VERSION rises.
 */
package com.selrorio.pritania.userapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {
	public DBhelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	public static final String TABLE_MEMBER = "member";
	public static final String MEMBER_ID = "_id";
	public static final String MEMBER_ADD1 = "add1";
	public static final String MEMBER_ADD2 = "add2";
	public static final String MEMBER_CITY = "city";
	public static final String MEMBER_CODE = "code";
	public static final String MEMBER_MOBILE = "phone_number";

	static final int DB_VERSION = 1;
	static final String DB_NAME = "MEMBER.DB";

	/**
	 * Column names are spelled out here instead of using the constants above, so renaming a
	 * constant does not change the schema.
	 */
	private static final String CREATE_TABLE = "create table " + "member"
			+ "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "add1"
			+ " TEXT NOT NULL, " + "add2" + " TEXT NOT NULL, " + "city"
			+ " TEXT NOT NULL, " + "code" + " TEXT NOT NULL, "
			+ "phone_number" + " TEXT NOT NULL  );";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table with all stored rows and rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBER);
		onCreate(db);

	}

}
