/*
 * One seller as mapped from JSON, with name, image, timing and status all kept as text.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class SellerDO {

    /**
     * location_id and categoryId carry no SerializedName, unlike the fields below.
     */
    public String location_id;
    public String categoryId;

    @SerializedName("manufacturer_id")
    public String manufacturer_id;
    @SerializedName("manufacturer_name")
    public String manufacturer_name;
    @SerializedName("manufacturer_image")
    public  String manufacturer_image;
    @SerializedName("timing")
    public String timing;
    @SerializedName("seller_status")
    public String seller_status;

}
