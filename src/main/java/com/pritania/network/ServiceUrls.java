/*
 * Maps a WSMethods value to a request URL. The four catalogue methods use the shared base URL
 * followed by an API method name. Every other method falls back to getGETRequestUrl, which returns
 * null, as do the SOAP action and header lookups.
 */
package com.pritania.network;

public class ServiceUrls {
	
	public static final String URL_BASE = "https://shop.example/admin/index.php?route=feed/api/";
	
	public static final String METHOD_CATEGORIES = "GetUserCategories";
	
	public static final String METHOD_CATEGORY_SELLERS = "manufacturer_list";
	
	public static final String METHOD_SUB_CATEGORIES = "GetUserSubCategories";
	
	public static final String METHOD_PRODUCTS = "GetUserProductsBySubCategories";
	
	
	public static String getRequestUrl(WSMethods method, Object o){
		
		String requestURL = "";
		
		switch (method) {
				
				
			case WS_GET_CATEGORIES:
			case WS_GET_CATEGORY_SELLERS:
			case WS_GET_SUB_CATEGORIES:
			case WS_GET_PRODUCTS:
				// For example, WS_GET_PRODUCTS gives URL_BASE followed by
				// "GetUserProductsBySubCategories".
				requestURL = URL_BASE + getMethod(method);
				break;				
				
			default:
				// Every method without a case here therefore gets a null URL.
				requestURL = getGETRequestUrl(method,o);
				break;
		}
		
		return requestURL;	
	}

	
	public static String getMethod(WSMethods method) {
		String methodName = "";
		
		switch (method) {
		 case WS_GET_CATEGORIES:
		 methodName = METHOD_CATEGORIES;
		 break;
		 
		 case WS_GET_CATEGORY_SELLERS:
		 methodName = METHOD_CATEGORY_SELLERS;
		 break;
		 
		 case WS_GET_SUB_CATEGORIES:
		 methodName = METHOD_SUB_CATEGORIES;
		 break;
		 
		 case WS_GET_PRODUCTS:
		 methodName = METHOD_PRODUCTS;
		 break;
		 
		}
		
		// Returns an empty string for a method without a case.
		return methodName;
		
	}

	
	public static String getGETRequestUrl(WSMethods method, Object object){
		switch (method) {
			
				default:
					break;
		}
		return null;
	}
	
	
	public static String getSOAPActionUrl(WSMethods method){
		
		switch (method) {
			
				default:
					break;
		}
		return null;
	}

	
	/**
	 * Non-static inner class, so creating one needs an enclosing ServiceUrls instance.
	 */
	public class HTTPHeader{
		public String name;
		public String value;
	}
	
	public static HTTPHeader[] getHeaders(WSMethods method){
		return null;
	}
	
	
	
}
