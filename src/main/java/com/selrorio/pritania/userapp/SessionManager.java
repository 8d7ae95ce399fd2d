/*
 * Stores the signed-in customer's mobile, ids, names and address under fixed keys in one private
 * preferences file, alongside an IsLoggedIn flag. createLoginSession writes them all in one
 * commit. getUserDetails reads them back, while checkLogin tests only the flag. logoutUser clears
 * the whole file, flag included, and starts SignIn in a new task with the activities above it
 * cleared.
 */
package com.selrorio.pritania.userapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;

/**
 * Keeps the signed-in customer in SharedPreferences.
 */
public class SessionManager {

	private static final String PREF_NAME = "PritaniaUser";
	private static final String IS_LOGIN = "IsLoggedIn";

	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_USERID = "userid";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_FIRSTNAME = "firstname";
	public static final String KEY_LASTNAME = "lastname";
	public static final String KEY_ADDRESS1 = "address1";
	public static final String KEY_ADDRESS2 = "address2";
	public static final String KEY_CITY = "city";
	public static final String KEY_PINCODE = "pincode";

	private SharedPreferences pref;
	/**
	 * Used only to start SignIn; any Context works, since both intents carry
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context _context;

	public SessionManager(Context context) {
		this._context = context;
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void createLoginSession(String mobile, String userid, String email, String firstname,
			String lastname, String address1, String address2, String city, String pincode) {
		Editor editor = pref.edit();
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_MOBILE, mobile);
		editor.putString(KEY_USERID, userid);
		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_FIRSTNAME, firstname);
		editor.putString(KEY_LASTNAME, lastname);
		editor.putString(KEY_ADDRESS1, address1);
		editor.putString(KEY_ADDRESS2, address2);
		editor.putString(KEY_CITY, city);
		editor.putString(KEY_PINCODE, pincode);
		// commit writes synchronously, so a read right after this sees the new session.
		editor.commit();
	}

	/**
	 * The stored customer; every value is null when nobody is signed in.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		for (String key : new String[] { KEY_MOBILE, KEY_USERID, KEY_EMAIL, KEY_FIRSTNAME,
				KEY_LASTNAME, KEY_ADDRESS1, KEY_ADDRESS2, KEY_CITY, KEY_PINCODE }) {
			// Each key is read on its own, apart from the flag; a null mobile is what ReferAndEarn
			// takes as a signed-out customer.
			user.put(key, pref.getString(key, null));
		}
		return user;
	}

	/**
	 * Opens SignIn when nobody is signed in.
	 */
	public void checkLogin() {
		if (!pref.getBoolean(IS_LOGIN, false)) {
			Intent i = new Intent(_context, SignIn.class);
			// NEW_TASK lets a non-Activity context start SignIn; CLEAR_TOP removes any activities
			// above an existing SignIn.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			_context.startActivity(i);
		}
	}

	/**
	 * Forgets the customer and opens SignIn as from the menu ("one" = "5").
	 */
	public void logoutUser() {
		// clear removes the flag too, so checkLogin and getUserDetails both report nobody
		// afterwards.
		pref.edit().clear().commit();
		Intent i = new Intent(_context, SignIn.class);
		i.putExtra("one", "5");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_context.startActivity(i);
	}
}
