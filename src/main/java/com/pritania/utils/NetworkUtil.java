/*
 * Asks the system ConnectivityManager whether the currently active network is connected.
 */
package com.pritania.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * Whether the active network is connected.
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// No active network gives null, reported as false; a network that is still connecting also
		// gives false.
		return networkInfo != null && networkInfo.isConnected();
	}
}
