/*
 * JSON shape for a category list: text success and success_code fields, plus a category_details
 * array of CategoryDO.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class CategoriesDO {
    @SerializedName("success")
	public String success;
    @SerializedName("success_code")
	public String success_code;
    @SerializedName("category_details")
	public CategoryDO[] category_details;
}
