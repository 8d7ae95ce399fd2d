/*
 * Stores the chosen locality's id, name and pincode with an IsLocationAdded flag, plus one sync
 * code per locality, kept under sync_ followed by the id. setLocationAdded writes all of these at
 * once. logoutUser removes only the current choice and the flag, so sync codes survive and
 * getLocationSync still finds them when the same locality is chosen again.
 */
package com.selrorio.pritania.userapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;

/**
 * Keeps the chosen locality, and the sync code last stored for each locality, in
 * SharedPreferences. The pincode is kept under "location_country", where every caller reads it.
 */
public class SessionManagerLocation {

	private static final String PREF_NAME = "PritaniaLocation";
	private static final String IS_LOCATION_ADDED = "IsLocationAdded";
	private static final String SYNC_PREFIX = "sync_";

	public static final String KEY_LOCATION_ID = "location_id";
	public static final String KEY_LOCATION_NAME = "location_name";
	public static final String KEY_LOCATION_PINCODE = "location_country";

	private SharedPreferences pref;
	private Context _context;

	public SessionManagerLocation(Context context) {
		this._context = context;
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setLocationAdded(String id, String name, String pincode, String sync) {
		Editor editor = pref.edit();
		editor.putBoolean(IS_LOCATION_ADDED, true);
		editor.putString(KEY_LOCATION_ID, id);
		editor.putString(KEY_LOCATION_NAME, name);
		editor.putString(KEY_LOCATION_PINCODE, pincode);
		// Example: id 7 stores its code under sync_7; a null id gives the key sync_null.
		editor.putString(SYNC_PREFIX + id, sync);
		editor.commit();
	}

	public boolean isLocationAdded() {
		// False until setLocationAdded runs, and false again after logoutUser.
		return pref.getBoolean(IS_LOCATION_ADDED, false);
	}

	/**
	 * The sync code last stored for that locality, or null.
	 */
	public String getLocationSync(String locationId) {
		return pref.getString(SYNC_PREFIX + locationId, null);
	}

	public HashMap<String, String> getUserDetails() {
		// Keyed by the public constants; each value is null when no locality is chosen.
		HashMap<String, String> location = new HashMap<String, String>();
		location.put(KEY_LOCATION_ID, pref.getString(KEY_LOCATION_ID, null));
		location.put(KEY_LOCATION_NAME, pref.getString(KEY_LOCATION_NAME, null));
		location.put(KEY_LOCATION_PINCODE, pref.getString(KEY_LOCATION_PINCODE, null));
		return location;
	}

	/**
	 * Forgets the chosen locality, keeping the stored sync codes, and opens GetLocalities.
	 */
	public void logoutUser() {
		pref.edit().remove(IS_LOCATION_ADDED).remove(KEY_LOCATION_ID).remove(KEY_LOCATION_NAME)
				.remove(KEY_LOCATION_PINCODE).commit();
		Intent i = new Intent(_context, GetLocalities.class);
		// NEW_TASK allows a non-Activity context; CLEAR_TOP drops activities above an existing
		// GetLocalities.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_context.startActivity(i);
	}
}
