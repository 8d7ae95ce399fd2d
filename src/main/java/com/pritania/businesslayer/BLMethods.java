/*
 * Business-layer request kinds that BaseBL.getBLMethod maps its four handled WSMethods cases onto.
 */
package com.pritania.businesslayer;

public enum BLMethods {
    BL_GET_CATEGORIES,
    BL_GET_CATEGORY_SELLERS,
    BL_GET_SUB_CATEGORIES,
    BL_GET_PRODUCTS
}
