/*
 * Product list shape; its array is read from the category_details key into productDOs.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class ProductsDO {
    @SerializedName("success")
    public String success;
    @SerializedName("success_code")
    public String success_code;
    @SerializedName("category_details")
    public ProductDO[] productDOs;
}
