/*
 * Bridges web-access callbacks to a DataListener: each WSMethods result is translated to its
 * BLMethods value and handed on with its data or error. The context must be an Activity, because
 * both callbacks cast it to post work to its UI thread.
 */
package com.pritania.businesslayer;

import android.app.Activity;
import android.content.Context;

import com.pritania.network.BaseWA;
import com.pritania.network.WSMethods;

public class BaseBL implements BaseWA.WebAccessListener {
	
	public Context context;
	private DataListener listener;

	public BaseBL(Context context,DataListener listener) {
		this.context = context;
		this.listener = listener;
	}
	/**
	 * Any WSMethods value outside the four cases yields null, and a null method makes the switch
	 * throw NullPointerException.
	 */
	public BLMethods getBLMethod(WSMethods method) {
		BLMethods blMethod = null;
		switch(method) {

            case WS_GET_CATEGORIES:
                blMethod = BLMethods.BL_GET_CATEGORIES;
                break;

            case WS_GET_CATEGORY_SELLERS:
                blMethod = BLMethods.BL_GET_CATEGORY_SELLERS;
                break;

            case WS_GET_SUB_CATEGORIES:
                blMethod = BLMethods.BL_GET_SUB_CATEGORIES;
                break;

            case WS_GET_PRODUCTS:
                blMethod = BLMethods.BL_GET_PRODUCTS;
                break;


		}
		return blMethod;
	}
	
	/**
	 * When isMainThread is true the listener call is posted to the Activity's UI thread; when
	 * false it runs directly on the thread that delivered the response.
	 */
	@Override
	public void onResponseReceived(final WSMethods method, final Object data,boolean isMainThread) {
		if(isMainThread) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onDataReceived(getBLMethod(method), data);
				}
			});
		}
		else {
			listener.onDataReceived(getBLMethod(method), data);
		}
	}
	
	/**
	 * Unlike successes, every failure is posted through runOnUiThread, whatever thread reported
	 * it.
	 */
	@Override
	public void onResponseReceiveFailed(final WSMethods method, final Object error) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onDataReceiveFailed(getBLMethod(method), error);
			}
		});
	}

	public interface DataListener{
		void onDataReceived(BLMethods method, final Object data);
		void onDataReceiveFailed(BLMethods method, final Object error);
	}
}
