/*
 * Five constants that name web service calls for categories, sellers, sub-categories and products.
 */
package com.pritania.network;

public enum WSMethods {
	WS_DUMMY,
	WS_GET_CATEGORIES,
	WS_GET_CATEGORY_SELLERS,
	WS_GET_SUB_CATEGORIES,
	WS_GET_PRODUCTS;
}
