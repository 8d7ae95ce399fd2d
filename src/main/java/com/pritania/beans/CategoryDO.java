/*
 * One category entry; only category_id and category_name name a JSON key through SerializedName,
 * while location_id and seller_type carry none.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class CategoryDO {

    public String location_id;
    public String seller_type;

    @SerializedName("category_id")
    public String category_id;
    @SerializedName("category_name")
    public String category_name;

}
