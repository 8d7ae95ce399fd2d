/*
 * Outer wrapper whose userProductBySubCategoryDetails key holds the ProductsDO payload.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class ProductResponseDO {
    @SerializedName("userProductBySubCategoryDetails")
    public ProductsDO productsDO;
}
