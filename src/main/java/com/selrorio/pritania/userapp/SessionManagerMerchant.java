/*
 * Stores one seller's name and id in a private preferences file. createLoginSession overwrites the
 * previous pair in one commit, and logoutUser clears the file.
 */
package com.selrorio.pritania.userapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the chosen seller in SharedPreferences; the cart holds one seller's products at a time.
 */
public class SessionManagerMerchant {

	private static final String PREF_NAME = "PritaniaMerchant";

	public static final String KEY_NAME = "mname";
	public static final String KEY_ID = "id";

	private SharedPreferences pref;

	public SessionManagerMerchant(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void createLoginSession(String mname, String id) {
		pref.edit().putString(KEY_NAME, mname).putString(KEY_ID, id).commit();
	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> merchant = new HashMap<String, String>();
		merchant.put(KEY_NAME, pref.getString(KEY_NAME, null));
		// Both values are null when no seller is stored.
		merchant.put(KEY_ID, pref.getString(KEY_ID, null));
		return merchant;
	}

	/**
	 * Only reports whether a seller is chosen; the callers handle none themselves.
	 */
	public boolean checkLogin() {
		// Only the name is tested, so a stored id without a name still counts as no seller.
		return pref.getString(KEY_NAME, null) != null;
	}

	/**
	 * Forgets the seller; nothing is opened.
	 */
	public void logoutUser() {
		pref.edit().clear().commit();
	}
}
