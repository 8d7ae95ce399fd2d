/*
 * Defines the local SQLite database "userdata" at schema version 1, with four tables: cart rows,
 * saved addresses, orders and order item details. Table and column names are public constants, so
 * other classes can build queries and content values from the same strings. getInstance hands out
 * one lazily created helper. onCreate builds all four tables the first time the database file is
 * opened. onUpgrade drops all four tables and rebuilds them, so any version bump erases the cart,
 * the addresses and the order history.
 */
package com.selrorio.pritania.userapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CartDBHandler extends SQLiteOpenHelper {
    /**
     * The database file name; the schema version is fixed at 1 in the constructor, and raising it
     * there is what triggers onUpgrade.
     */
    static String DATABASE_NAME = "userdata";
    public static final String TABLE_NAME = "cartdb";
    /**
     * Holds the shared helper; it stays null until the first getInstance call creates it.
     */
    public static CartDBHandler mDBHandler;
    public static final String USER_TABLE_ADDRESS = "addressdb";
    public static final String KEY_ID = "id";
    public static final String KEY_FNAME = "pname";
    public static final String KEY_LNAME = "pprice";
    public static final String KEY_PID = "pid";
    public static final String KEY_QTY = "pqty";


    public static final String USER_ADD_ID = "id";
    public static final String USER_DOOR = "doorno";
    public static final String USER_ADDRESS1 = "address1";
    public static final String USER_ADDRESS2 = "address2";
    public static final String USER_PINCODE = "pincode";
    public static final String USER_ID = "userid";
    public static final String KEY_PRODUCT_WEIGTH = "weight";
    public static final String KEY_PRODUCT_WEIGHT_DESC = "weight_desc";


    /**
     * Every orders column except _id is TEXT, including the date and the order value, so SQLite
     * compares and sorts them as strings; for example "9" sorts after "10".
     */
    static final String CREATE_ORDERS_TABLE="create table if not exists orders(_id integer primary key autoincrement, user_id text,order_num text,status text,order_date text,order_values text,order_address1 text,order_address2 text,order_city text,order_pincode text,order_phone text,order_type text);";
    /**
     * Item rows point to their order only through the order_num text, and no foreign key is
     * declared, so deleting an order leaves its items in place.
     */
    private static final String CREATE_ORDER_ITEM_DETAILS_TABLE="create table if not exists order_itmedetails(_id integer primary key autoincrement, order_num text,product_id text,product_name text,product_price text,product_quantity text);";

    public static final String ORDERS_TABLE="orders";
    public static final String KEY_USER_ID="user_id";
    public static final String KEY_ORDER_NUM="order_num";
    public static final String KEY_ORDER_STATUS="status";
    public static final String KEY_ORDER_DATE="order_date";
    public static final String KEY_ORDER_VALUE="order_values";
    public static final String KEY_ORDER_ADDRESS1="order_address1";
    public static final String KEY_ORDER_ADDRESS2="order_address2";
    public static final String KEY_ORDER_CITY="order_city";
    public static final String KEY_ORDER_PINCODE="order_pincode";
    public static final String KEY_ORDER_PHONE="order_phone";
    public static final String KEY_ORDER_TYPE="order_type";


    public static final String ORDERS_ITEM_DETAILS_TABLE="order_itmedetails";
    public static final String KEY_PRODUCT_ID="product_id";
    public static final String KEY_PRODUCT_NAME="product_name";
    public static final String KEY_PRODUCT_PRICE="product_price";
    public static final String KEY_PRODUCT_QTY="product_quantity";


    /**
     * Being private, this constructor can only be reached through getInstance.
     */
    private CartDBHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Returns one shared helper per process. Only the first caller's application context is passed
     * to the helper, and later contexts are ignored.
     */
    public static CartDBHandler getInstance(Context context) {
        if (mDBHandler == null) {
            // The application context is used so that the process-wide helper does not hold on to
            // the Activity that happened to call first.
            mDBHandler = new CartDBHandler(context.getApplicationContext());
        }
        return mDBHandler;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is declared INTEGER PRIMARY KEY, so it aliases the rowid and gets the next
        // integer when an insert leaves it out. Price, quantity and weight are stored as TEXT.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + KEY_ID + " INTEGER PRIMARY KEY , "
                + KEY_FNAME + " TEXT , " + KEY_LNAME + " TEXT , "
                + KEY_PID + " TEXT , " + KEY_QTY + " TEXT ,"+KEY_PRODUCT_WEIGTH+" TEXT, "+KEY_PRODUCT_WEIGHT_DESC+" TEXT)";
        String CREATE_USER_ADD = "CREATE TABLE " + USER_TABLE_ADDRESS + " ("
                + USER_ADD_ID + " INTEGER PRIMARY KEY, "
                + USER_DOOR + " TEXT, " + USER_ADDRESS1 + " TEXT, "
                + USER_ADDRESS2 + " TEXT, " + USER_PINCODE + " TEXT)";


        // onCreate runs only when the database file does not exist yet, or after onUpgrade has
        // dropped the tables, so the plain CREATE TABLE statements for the first two tables do not
        // meet existing tables.
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_USER_ADD);
        db.execSQL(CREATE_ORDERS_TABLE);
         db.execSQL(CREATE_ORDER_ITEM_DETAILS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All four tables are dropped no matter what oldVersion and newVersion are; nothing is
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_ADDRESS);
        db.execSQL("DROP TABLE IF EXISTS " + ORDERS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ORDERS_ITEM_DETAILS_TABLE);

        // Rebuilds the empty tables with the current schema.
        onCreate(db);
    }

}
