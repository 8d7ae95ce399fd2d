/*
 * Outer wrapper whose userSubCategoryDetails key holds the SubCategoriesDO payload.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class SubCategoriesResponseDO {

    @SerializedName("userSubCategoryDetails")
    public SubCategoriesDO subCategoriesDO;

}
