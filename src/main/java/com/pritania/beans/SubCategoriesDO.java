/*
 * Sub-category list shape; the category_details key fills subCategory_details with SubCategoryDO
 * entries.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class SubCategoriesDO {
    @SerializedName("success")
    public String success;
    @SerializedName("success_code")
    public String success_code;
    @SerializedName("category_details")
    public SubCategoryDO[] subCategory_details;
}
