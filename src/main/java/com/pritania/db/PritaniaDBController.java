/*
 * Reads and writes the local SQLite tables named in PritaniaDataBase, with most queries aimed at
 * seller_data. The shared lokaldb field is set by open(), used by insertData and delete, and
 * reassigned by most other methods. insertAllData and deleteTableRows close lokaldb when they
 * finish, so insertData and delete need another open() after either one. Each Cursor returned to a
 * caller is left open for that caller to close.
 */
package com.pritania.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Access layer over PritaniaDataBase; most queries fetch their own database from dbhelper.
 */
public class PritaniaDBController {

	/**
	 * Public and replaceable; open() rebuilds it if it is null, but the query methods need it
	 * non-null.
	 */
	public PritaniaDataBase dbhelper;

	public Context ourcontext;


	/**
	 * Shared handle; many methods overwrite it with a fresh handle, so its state depends on the
	 * last call made.
	 */
	public SQLiteDatabase lokaldb;

	/**
	 * The helper is built here; open() then opens lokaldb through it.
	 */
	public PritaniaDBController(Context c) {

		ourcontext = c;
		this.dbhelper = new PritaniaDataBase(ourcontext);
	}

	/**
	 * Builds a helper when dbhelper is null, and opens lokaldb for writing.
	 */
	public PritaniaDBController open() throws SQLException {
		// Only reached if the public field was cleared, since the constructor sets it.
		if(this.dbhelper==null) {
			this.dbhelper = new PritaniaDataBase(ourcontext);
		}
		lokaldb = this.dbhelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the shared handle first, then the helper, which also closes any database it still
	 * holds.
	 */
	public void close() {
		if(lokaldb != null) {
			lokaldb.close();
		}
		if(dbhelper != null) {
			dbhelper.close();
		}
	}



	/**
	 * Writes one seller_data row through lokaldb, so open() must have run and lokaldb must not
	 * have been closed since.
	 */
	public void insertData(String CatID, String CatName, String Location_ID, String SellerType, String ManufactureID,
						   String ManufactureName, String ManufactureImage,String Timing, String ShopStatus) {
		ContentValues cat_details = new ContentValues();
		cat_details.put(PritaniaDataBase.USERCAT_ID, CatID);
		cat_details.put(PritaniaDataBase.SELLER_TYPE, SellerType);
		cat_details.put(PritaniaDataBase.MANUFACTURER_ID, ManufactureID);
		cat_details.put(PritaniaDataBase.MANUFACTURER_NAME, ManufactureName);
		cat_details.put(PritaniaDataBase.MANUFACTURER_IMAGE, ManufactureImage);
		cat_details.put(PritaniaDataBase.SHOP_TIMINGS, Timing);
		cat_details.put(PritaniaDataBase.SHOP_STATUS, ShopStatus);
		lokaldb.insert(PritaniaDataBase.SELLER_TABLE, null, cat_details);
	}

	/**
	 * Pairs columnNames[i] with values[i] by position; values needs at least as many entries, each
	 * a String or null, or the loop throws. For example, CATEGORY_TABLE with CATEGORY_COLUMNS and
	 * four strings inserts one four-column row; extra values are ignored.
	 */
	public void insertAllData(String tableName, String[] columnNames, Object...values) {
		lokaldb = dbhelper.getWritableDatabase();
		String str = null;
		ContentValues cat_details = new ContentValues();
		for(int i=0;i<columnNames.length;i++) {
			str = (String)values[i];
			cat_details.put(columnNames[i], str);
		}
		lokaldb.insert(tableName, null, cat_details);
		// Leaves lokaldb closed, so insertData or delete need open() again afterwards.
		lokaldb.close();
	}

	/**
	 * Counts seller_data rows by loading them all into a cursor and reading getCount.
	 */
	public int getrowcount()
	{
		int cnt = 0;
		String countQuery = "SELECT  * FROM " + PritaniaDataBase.SELLER_TABLE;
		lokaldb = dbhelper.getReadableDatabase();
		Cursor cursor1 = lokaldb.rawQuery(countQuery, null);
		cnt = cursor1.getCount();
		cursor1.close();
		return cnt;
	}
	/**
	 * category_id is bound as a ? argument rather than spliced into the SQL text.
	 */
	public int catRowCount(String category_id)
	{
		int cnt = 0;

		String countQuery = " SELECT * FROM " + PritaniaDataBase.SELLER_TABLE + " WHERE " + PritaniaDataBase.USERCAT_ID + " = ?";
		lokaldb = dbhelper.getReadableDatabase();
		Cursor cursor1 = lokaldb.rawQuery(countQuery, new String[] { category_id });
		cnt = cursor1.getCount();
		cursor1.close();
		return cnt;
	}

	/**
	 * Same query and result as getrowcount.
	 */
	public int getallrows()
	{
		int cnt;
		String countQuery = "SELECT  * FROM " + PritaniaDataBase.SELLER_TABLE;
		lokaldb = dbhelper.getReadableDatabase();
		Cursor cursor = lokaldb.rawQuery(countQuery, null);
		cnt = cursor.getCount();
		cursor.close();
		return cnt;
	}


	/**
	 * A null Seller_Type becomes the text "null" through String.valueOf. The loop leaves the
	 * cursor after its last row, so callers must move it back, for example with moveToFirst,
	 * before reading.
	 */
	public Cursor GettingCat(String Seller_Type) {

		SQLiteDatabase db1 = dbhelper.getReadableDatabase();
		String query = "SELECT * FROM " + PritaniaDataBase.SELLER_TABLE + " WHERE " +PritaniaDataBase.SELLER_TYPE+"=?";
		Cursor mcursor = db1.rawQuery(query, new String[] {String.valueOf(Seller_Type)});

		if (mcursor.moveToFirst()) {
			while (!mcursor.isAfterLast()) {
				mcursor.moveToNext();
			}
			return mcursor;
		}
		return mcursor;
	}

	//To Check that table exits.
	public boolean doesTableExist(String tableName) {
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		// sqlite_master lists the schema objects; any row whose tbl_name matches means the table
		// exists.
		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] {String.valueOf(tableName)});
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}
    //Returns the seller rows stored for the given category_id.
	public Cursor CategoryCheck(String cat_id) {
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		String query = "SELECT * FROM " + PritaniaDataBase.SELLER_TABLE + " WHERE " + PritaniaDataBase.USERCAT_ID+"=?";
		Cursor mcursor = db.rawQuery(query, new String[] {String.valueOf(cat_id)});

		// As in GettingCat, the walk leaves the cursor positioned after its last row.
		if (mcursor.moveToFirst()) {
			while (!mcursor.isAfterLast()) {
				mcursor.moveToNext();
			}
			return mcursor;
		}
		return mcursor;
	}


	/**
	 * A null where clause removes every seller_data row; needs lokaldb opened by open().
	 */
	public void delete() {
		lokaldb.delete(PritaniaDataBase.SELLER_TABLE, null, null);
	}

	/**
	 * Cursor over every seller_data row, left after its last row like GettingCat.
	 */
	public Cursor getAll() {
		SQLiteDatabase db = dbhelper.getReadableDatabase ();
		Cursor cursor = db.rawQuery("select * from "+PritaniaDataBase.SELLER_TABLE, null);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				cursor.moveToNext();
			}
			return cursor;
		}
		return cursor;
	}

	/**
	 * Runs the given SQL text with no bound arguments and leaves both the cursor and lokaldb open.
	 */
	public Cursor performRawQuery(String rawQuery) {
		lokaldb = dbhelper.getWritableDatabase();
		Cursor cursor = lokaldb.rawQuery(rawQuery, null);
		return cursor;
	}

	/**
	 * Returns the number of rows removed, or 0 when the delete throws; lokaldb is closed in the
	 * finally block either way.
	 */
	public int deleteTableRows( String table, String whereClause, String[] whereArgs) {
		int deletedcount = 0;
		try {
			lokaldb = dbhelper.getWritableDatabase();
			deletedcount = lokaldb.delete(table, whereClause, whereArgs );
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			lokaldb.close();
		}

		return deletedcount;
	}


	/**
	 * Counts the rows any query returns by loading them; for example, "SELECT * FROM
	 * category_table" gives that table's row count.
	 */
	public int getRawQueryCount(String countQuery) {
		int cnt = 0;
		lokaldb = dbhelper.getWritableDatabase();
		Cursor cursor1 = lokaldb.rawQuery(countQuery, null);
		cnt = cursor1.getCount();
		cursor1.close();
		return cnt;
	}

}
