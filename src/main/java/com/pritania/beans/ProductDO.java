/*
 * One product as Gson maps it from JSON; every value, including price, quantity, weight and
 * date_available, stays a String, so callers parse numbers or dates themselves.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class ProductDO {

    /**
     * These three fields have no SerializedName, unlike every field below them.
     */
    public String location_id;
    public String seller_type;
    public String sub_category_id;

    @SerializedName("category_id")
    public String category_id;

    @SerializedName("manufacturer_id")
    public String manufacturer_id;

    @SerializedName("product_id")
    public String product_id;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("product_image")
    public String product_image;
    @SerializedName("price")
    public String price;
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("date_available")
    public String date_available;
    @SerializedName("status")
    public String status;
    @SerializedName("weight")
    public String weight;
    @SerializedName("weight_desc")
    public String weight_desc;
}
