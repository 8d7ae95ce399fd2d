/*
 * Gives callers one entry point for category, seller, sub-category and product requests, either
 * through CategoriesWA or through CategoriesDB. Each call builds a fresh helper from this object's
 * context and passes this object, a BaseWA.WebAccessListener, as the second argument, so no state
 * is kept between calls. Anything reaching onResponseReceived or onResponseReceiveFailed goes on
 * to the constructor's DataListener tagged with a BLMethods value.
 */
package com.pritania.businesslayer;

import android.content.Context;

import com.pritania.network.CategoriesDB;
import com.pritania.network.CategoriesWA;

public class CategoriesBL extends BaseBL{

    public CategoriesBL(Context context, DataListener listener) {
    super(context, listener);
}
    /**
     * returnType and data are passed through unchanged, and the boolean is whatever CategoriesWA
     * returns.
     */
    public boolean getCategories(Class returnType, Object data) {
        return new CategoriesWA(context, this).getCategories(returnType, data);
    }

    public boolean getCategorySellers(Class returnType, Object data) {
        return new CategoriesWA(context, this).getCategorySellers(returnType,data);
    }
    public boolean getSubCategories(Class returnType, Object data) {
        return new CategoriesWA(context, this).getSubCategories(returnType,data);
    }
    public boolean getProducts(Class returnType, Object data) {
        return new CategoriesWA(context, this).getProducts(returnType,data);
    }
    /**
     * All five arguments reach CategoriesDB in the same order, and its boolean is returned as is.
     */
    public boolean getCategoriesFromDB(String[] selectedColumns, String query, String whereCondition, boolean isCount, Object key) {
        return new CategoriesDB(context, this).getCategoriesFromDB(selectedColumns, query, whereCondition, isCount,key);
    }

    public boolean getCategorySellersFromDB(String[] selectedColumns, String query, String whereConditions, boolean isCount, Object key) {
        return new CategoriesDB(context, this).getCategorySellersFromDB(selectedColumns, query, whereConditions, isCount,key);
    }
    public boolean getSubCategoriesFromDB(String[] selectedColumns, String query, String whereConditions, boolean isCount, Object key) {
        return new CategoriesDB(context, this).getSubCategoriesFromDB(selectedColumns, query, whereConditions, isCount,key);
    }
    public boolean getProductsFromDB(String[] selectedColumns, String query, String whereConditions, boolean isCount, Object key) {
        return new CategoriesDB(context, this).getProductsFromDB(selectedColumns, query, whereConditions, isCount,key);
    }
}
