/*
 * Process-wide static storage shared between screens, such as USER_FORGETMOBILENO, which
 * ConformPin both shows and sends. It also holds fixed message strings, logging flags, timeouts,
 * the device size and a date-reformatting helper. The mutable fields live only in static memory,
 * so they start again as null or 0 whenever the process is recreated.
 */
package com.selrorio.pritania.userapp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {
	public static String ADDRESS_LINE1;
	public static String ADDRESS_LINE2;
	public static String POSTAL_CODE;
	public static String CITY;
	public static String MOBILE_NO;
	public static String USER_MOBILENO;
	public static String LOCATIONID;
	public static String CATEGORY_ID;
    public static String USERCAT_ID;
	public static String SUB_CATEGORY_ID;
	public static String PRODUCT_ID;
	public static String PRODUCT_QTY;
	public static String SIGNIN_For;
    public static String SIGNIN_REF;
	public static String ORDER_AMOUNT;
	public static String STATUS_TIME;
	public static String STATUS_ORDER_ID;
	public static String SELECTED_LOCATION_NAME;
	public static String SELECTED_PINCODE;
	public static String PRODUCT_PRICE;
	public static String TOTALPRICE;
	/**
	 * Read by ConformPin for display and as the "mobile" request parameter, so it must be set
	 * before that screen starts.
	 */
	public static String USER_FORGETMOBILENO;
	public static String MANUFACTURER_ID;
	public static String MANUFACTURER_NAME;
	public static String SELLER_TYPE;
	public static String SELLER_STATUS;
	public static String MANFATUREID;
	public static String GLOBAL_TEST;
	
	// shared preferences keys
		public static final String PREF_IS_CATEGORIES_LOADED = "PREF_IS_CATEGORIES_LOADED";
		/**
		 * Name of the SharedPreferences file; PREF_IS_CATEGORIES_LOADED is a key used inside it.
		 */
		public static final String SHARED_PREFERENCES_NAME = "LOCALS_PREF";
		
	// Debug logs
	public static final boolean D = false;

	// Log.v logs
	public static final boolean LOG = false;
	
	/**
	 * Message for a failed server connection.
	 */
	public static String NETWORKERROR = "Unable to connect Server.";
	
	/**
	 * This constant is null, so it can only be compared by reference; calling a method on it
	 * throws NullPointerException.
	 */
	public static final String ERROR_NO_RESPONSE = null;

	public static final String TEXT_FAULT = "Fault";

	/**
	 * Constant variable which holds ERROR_EXCEPTION.
	 */
	public static final String ERROR_EXCEPTION = "Exception";

	/**
	 * Constant variable which holds ERROR_IO.
	 */
	public static final String ERROR_IO = "Network not available";


	public static final String ERROR_UNABLE_TO_CONNECT_SERVER = "Unable to Connect to server";
	/**
	 * Constant variable which holds ERROR_PARSER_EXCEPTION.
	 */
	public static final String ERROR_PARSER_EXCEPTION = "Parse Exception";
	
	/**
	 * Device width
	 */
	private static int deviceWidth;

	/**
	 * Device height
	 */
	private static int deviceHeight;

	/**
	 * Sets the width of the Device in pixels
	 * 
	 * @param width
	 *            (int)
	 */
	public static void setDeviceWidth(int width) {
		// Stored in a private static field for getDeviceWidth; until this is called the width
		// reads as 0.
		deviceWidth = width;
	}

	/**
	 * Sets the height of the Device in pixels
	 * 
	 * @param height
	 *            (int)
	 */
	public static void setDeviceHeight(int height) {
		deviceHeight = height;
	}

	/**
	 * To get the width of the Device in pixels
	 * 
	 * @return deviceWidth (int)
	 */
	public static int getDeviceWidth() {
		// Returns 0 if setDeviceWidth has never been called, since that is the default for an int
		// field.
		return deviceWidth;
	}

	/**
	 * To get the height of the Device in pixels
	 * 
	 * @return deviceHeight (int)
	 */
	public static int getDeviceHeight() {
		// Returns 0 if setDeviceHeight has never been called.
		return deviceHeight;
	}

	/**
	 * HTTP_TIMEOUT.
	 */
	public static final int HTTP_TIMEOUT = 30 * 1000;

	/**
	 * SOCKET_TIMEOUT.
	 */
	public static final int SOCKET_TIMEOUT = 30 * 1000;

	/**
	 * Reformats a date string from curFormat to resFormat.
	 * 
	 * @param date
	 *            : String
	 * @return String, or null if the date cannot be parsed
	 */

	public static String parserDate(String date, String curFormat,
			String resFormat) {
		// Parses date with curFormat and formats the result with resFormat. For example,
		// "14:05:30" with "HH:mm:ss" and "HH:mm" returns "14:05". A parse failure is caught and
		// returns null, but an invalid pattern throws from the constructors, which sit outside the
		// try.
		String result = null;
		SimpleDateFormat sdfOld = null;
		SimpleDateFormat sdfnew = null;
		sdfOld = new SimpleDateFormat(curFormat);
		sdfnew = new SimpleDateFormat(resFormat);
		Date dates = null;
		try {
			dates = sdfOld.parse(date);
			result = sdfnew.format(dates);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Fixed at false.
	 */
	public static final boolean POSTMARTEMREPORTLOG = false;

}
