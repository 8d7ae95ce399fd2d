/*
 * Outer wrapper whose userCategoryDetails key holds the CategoriesDO payload.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class CategoriesResponseDO {

    @SerializedName("userCategoryDetails")
    public CategoriesDO categoriesDO;

}
