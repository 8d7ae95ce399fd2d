/*
 * Thin wrappers around BaseDB.getData, each fixing the WSMethods value that later decides which
 * bean array the cursor rows become. The SQL parts are passed through unchanged, and each wrapper
 * returns getData's value, which is always true.
 */
package com.pritania.network;

import android.content.Context;

public class CategoriesDB extends BaseDB {

	public CategoriesDB(Context context,
			com.pritania.network.BaseWA.WebAccessListener listener) {
		super(context, listener);
	}
	
	public boolean getCategoriesFromDB(final String[] selectedColumns, final String query, final String whereCondition, final boolean isCount
			, Object key){
		// For example, a query of "SELECT %s FROM category_table" with a column array produces a
		// CategoryDO[] through the listener, while isCount true produces an Integer instead.
		return getData(WSMethods.WS_GET_CATEGORIES, selectedColumns, query, whereCondition, isCount, key);
	}
	
	public boolean getCategorySellersFromDB(final String[] selectedColumns, final String query, final String whereConditions, final boolean isCount
			, Object key){
		return getData(WSMethods.WS_GET_CATEGORY_SELLERS, selectedColumns, query, whereConditions, isCount, key);
	}
	
	public boolean getSubCategoriesFromDB(final String[] selectedColumns, final String query, final String whereConditions, final boolean isCount
			, Object key){
		return getData(WSMethods.WS_GET_SUB_CATEGORIES, selectedColumns, query, whereConditions, isCount, key);
	}
	
	public boolean getProductsFromDB(final String[] selectedColumns, final String query, final String whereConditions, final boolean isCount
			, Object key){
		return getData(WSMethods.WS_GET_PRODUCTS, selectedColumns, query, whereConditions, isCount, key);
	}

}
