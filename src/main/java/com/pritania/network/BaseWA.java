/*
 * Posts a form request through JSONParser to the URL that ServiceUrls gives for the method,
 * converts the JSON answer with Gson into the caller's data class, and reports the outcome to the
 * one listener given at construction. Exactly one listener call is made per download, and it
 * happens before starDownload returns, on the same thread.
 */
package com.pritania.network;

import android.content.Context;

import com.google.gson.Gson;
import com.selrorio.pritania.userapp.JSONParser;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Web access: posts a request to the server and hands the answer, turned into the data class by
 * Gson, to the listener. The download runs on the calling thread, so callers start it from a
 * worker thread and find the result delivered when it returns.
 */
public class BaseWA {

	private WebAccessListener mListener;

	public BaseWA(Context context, WebAccessListener listener) {
		this.mListener = listener;
	}

	/**
	 * Posts request (a List of NameValuePair) to the method's URL. Returns whether a usable answer
	 * was delivered; otherwise the listener's onResponseReceiveFailed has been called.
	 */
	@SuppressWarnings("unchecked")
	public boolean starDownload(WSMethods method, Object request, Object header, Class dataClass) {
		// The cast is unchecked: request must be a List of NameValuePair, or a ClassCastException
		// is thrown before anything is sent.
		JSONObject response = new JSONParser().makeHttpRequest(
				ServiceUrls.getRequestUrl(method, request), "POST", (List<NameValuePair>) request);
		Object data = null;
		if (response != null) {
			try {
				data = new Gson().fromJson(response.toString(), dataClass);
			} catch (RuntimeException e) {
				data = null;
			}
		}
		if (data == null) {
			mListener.onResponseReceiveFailed(method, "No usable answer from the server");
			return false;
		}
		// isMainThread is always false here, because the listener runs on the caller's own thread.
		mListener.onResponseReceived(method, data, false);
		return true;
	}

	public interface WebAccessListener {
		void onResponseReceived(WSMethods method, Object data, boolean isMainThread);

		void onResponseReceiveFailed(WSMethods method, Object error);
	}
}
