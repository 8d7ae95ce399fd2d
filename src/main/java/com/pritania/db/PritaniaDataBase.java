/*
 * Defines the names, column lists and CREATE statements for the local tables, and gives
 * SQLiteOpenHelper its create and upgrade steps. The helper runs onCreate when the database file
 * has no schema yet and onUpgrade when the stored version is below DATABASE_VERSION; an upgrade
 * drops all four tables and builds them again, so every stored row is lost. Each *_COLUMNS array
 * lists a table's columns other than _id in CREATE order, so handing one to
 * PritaniaDBController.insertAllData lets values follow the table's own order.
 */
package com.pritania.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the MyPritania.db schema: four tables, each with an autoincrement _id and TEXT NOT NULL
 * columns.
 */
public class PritaniaDataBase extends SQLiteOpenHelper {
	public static final String PRITANIA_DATABASE = "MyPritania.db";
	/**
	 * Not final, so the helper gets whatever value it holds at construction; raising it makes the
	 * next database open run onUpgrade and wipe the tables.
	 */
	public static int DATABASE_VERSION = 2;
	public static final String _ID = "_id";

	/**
	 * Column names shared across tables; location_id and category_id appear in all four, so any
	 * table can be filtered by them.
	 */
	public static final String USER_LOCATIONID = "location_id";
	public static final String USERCAT_ID = "category_id";
	public static final String USERCAT_NAME = "category_name";
	public static final String SELLER_TYPE  = "seller_type";
	public static final String MANUFACTURER_ID = "manufacturer_id";
	public static final String MANUFACTURER_NAME = "manufacturer_name";
	public static final String MANUFACTURER_IMAGE = "manufacturer_image";
	public static final String SHOP_TIMINGS = "timing";
	public static final String SHOP_STATUS = "seller_status";
	public static final String USER_SUB_CAT_ID = "sub_category_id";
	public static final String USER_SUB_CAT_NAME = "sub_category_name";
	public static final String PRODUCT_ID = "product_id";
	public static final String PRODUCT_NAME = "product_name";
	public static final String PRODUCT_IMAGE = "product_image";
	public static final String PRICE = "price";
	public static final String QUANTITY = "quantity";
	public static final String DATE_AVAILABLE = "date_available";
	public static final String STATUS = "status";
	public static final String WEIGHT = "weight";
	public static final String WEIGHT_DESC = "weight_desc";

	public static final String CATEGORY_TABLE  = "category_table";
	public static final String SELLER_TABLE    = "seller_data";
	public static final String SUB_CATEGORY_TABLE = "sub_category_table";
	public static final String PRODUCT_TABLE = "product_table";


	public static final String[] CATEGORY_COLUMNS = new String[] {
			USER_LOCATIONID,
			USERCAT_ID,
			USERCAT_NAME,
			SELLER_TYPE
	};

	/**
	 * Six names, one per non-_id column of sub_category_table, in its order.
	 */
	public static final String[] SUB_CATEGORY_COLUMNS = new String[] {
			USER_LOCATIONID,
			USERCAT_ID,
			MANUFACTURER_ID,
			SELLER_TYPE,
			USER_SUB_CAT_ID,
			USER_SUB_CAT_NAME
	};

	public static final String[] SELLER_COLUMNS = new String[] {
			USER_LOCATIONID,
			USERCAT_ID,
			MANUFACTURER_ID,
			MANUFACTURER_NAME,
			MANUFACTURER_IMAGE,
			SHOP_TIMINGS,
			SHOP_STATUS

	};
	/**
	 * Fourteen names, one per non-_id column of product_table, in its order.
	 */
	public static final String[] PRODUCT_COLUMNS = new String[] {
			USER_LOCATIONID,
			USERCAT_ID,
			MANUFACTURER_ID,
			SELLER_TYPE,
			USER_SUB_CAT_ID,
			PRODUCT_ID,
			PRODUCT_NAME,
			PRODUCT_IMAGE,
			PRICE,
			QUANTITY,
			DATE_AVAILABLE,
			STATUS,
			WEIGHT,
			WEIGHT_DESC
	};



	//Table creation statements.

	public static final String CREATE_CATEGORY_TABLE =
			"create table "+CATEGORY_TABLE+"(" +_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+USER_LOCATIONID+" TEXT NOT NULL , "
					+USERCAT_ID+" TEXT NOT NULL , "
					+USERCAT_NAME+" TEXT NOT NULL ,"
					+SELLER_TYPE+" TEXT NOT NULL );";

	/**
	 * Every column is NOT NULL with no default, so SQLite rejects an insert that omits one or
	 * gives it null, and SQLiteDatabase.insert then returns -1.
	 */
	public static final String CREATE_SELLER_TABLE =
			"create table "+SELLER_TABLE+"(" +_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+USER_LOCATIONID+" TEXT NOT NULL , "
					+USERCAT_ID+" TEXT NOT NULL , "
					+MANUFACTURER_ID+" TEXT NOT NULL ,"
					+MANUFACTURER_NAME+" TEXT NOT NULL , "
					+MANUFACTURER_IMAGE+" TEXT NOT NULL , "
					+SHOP_TIMINGS+" TEXT NOT NULL , "
					+SHOP_STATUS+" TEXT NOT NULL ); ";

	public static final String CREATE_SUB_CATEGORY_TABLE =
			"create table "+SUB_CATEGORY_TABLE+"(" +_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+USER_LOCATIONID+" TEXT NOT NULL , "
					+USERCAT_ID+" TEXT NOT NULL , "
					+MANUFACTURER_ID+" TEXT NOT NULL , "
					+SELLER_TYPE+" TEXT NOT NULL , "
					+USER_SUB_CAT_ID+" TEXT NOT NULL , "
					+USER_SUB_CAT_NAME+" TEXT NOT NULL ); ";

	/**
	 * Price, quantity, weight and date_available are all TEXT, matching the String fields of
	 * ProductDO.
	 */
	public static final String CREATE_PRODUCT_TABLE =
			"create table "+PRODUCT_TABLE+"(" +_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+USER_LOCATIONID+" TEXT NOT NULL , "
					+USERCAT_ID+" TEXT NOT NULL , "
					+MANUFACTURER_ID+" TEXT NOT NULL , "
					+SELLER_TYPE+" TEXT NOT NULL , "
					+USER_SUB_CAT_ID+" TEXT NOT NULL , "
					+PRODUCT_ID+" TEXT NOT NULL , "
					+PRODUCT_NAME+" TEXT NOT NULL , "
					+PRODUCT_IMAGE+" TEXT NOT NULL , "
					+PRICE+" TEXT NOT NULL , "
					+QUANTITY+" TEXT NOT NULL , "
					+DATE_AVAILABLE+" TEXT NOT NULL , "
					+STATUS+" TEXT NOT NULL , "
					+WEIGHT+" TEXT NOT NULL , "
					+WEIGHT_DESC+" TEXT NOT NULL ); ";


	/**
	 * A null cursor factory selects the default cursor; no file is opened until
	 * getReadableDatabase or getWritableDatabase is first called.
	 */
	@SuppressLint("SdCardPath")
	public PritaniaDataBase(Context context) {
		super(context, PRITANIA_DATABASE, null, DATABASE_VERSION);
	}

	/**
	 * Runs once for a new database file, inside the helper's transaction, so a failing statement
	 * leaves no partial schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase lokaldb) {
		lokaldb.execSQL(CREATE_CATEGORY_TABLE);
		lokaldb.execSQL(CREATE_SELLER_TABLE);
		lokaldb.execSQL(CREATE_SUB_CATEGORY_TABLE);
		lokaldb.execSQL(CREATE_PRODUCT_TABLE);
	}

	/**
	 * Ignores both version numbers; IF EXISTS keeps a missing table from raising an error before
	 * onCreate rebuilds all four.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + SELLER_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + SUB_CATEGORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCT_TABLE);

		onCreate(db);
	}
}
