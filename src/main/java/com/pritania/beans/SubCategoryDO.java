/*
 * One sub-category; the JSON category_id lands in sub_category_id and category_name in
 * category_name, while the other fields are unannotated.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class SubCategoryDO {
    public String location_id;
    public String categor_id;
    public String seller_type;
    public String manfaturer_id;
    @SerializedName("category_id")
    public String sub_category_id;
    @SerializedName("category_name")
    public String category_name;

}
