/*
 * Thin wrappers around BaseWA.starDownload, each fixing the WSMethods value for one request. The
 * request object and dataClass are passed through, and the third argument is always null.
 */
package com.pritania.network;

import android.content.Context;

public class CategoriesWA extends BaseWA {

	public CategoriesWA(Context context, WebAccessListener listener) {
		super(context, listener);
	}
	
	/*
	 * This method starts the download of the categories.
	 */
	public boolean getCategories(Class dataClass, Object request){
		return starDownload(WSMethods.WS_GET_CATEGORIES, request, null, dataClass);
	}
	
	public boolean getCategorySellers(Class dataClass, Object request){
		return starDownload(WSMethods.WS_GET_CATEGORY_SELLERS, request, null, dataClass);
	}
	
	public boolean getSubCategories(Class dataClass, Object request){
		return starDownload(WSMethods.WS_GET_SUB_CATEGORIES, request, null, dataClass);
	}
	
	public boolean getProducts(Class dataClass, Object request){
		return starDownload(WSMethods.WS_GET_PRODUCTS, request, null, dataClass);
	}

	
}
