/*
 * Seller list shape whose data key fills the sellerDO array, alongside text success fields.
 */
package com.pritania.beans;

import com.google.gson.annotations.SerializedName;

public class SellersResponseDO {
    @SerializedName("success")
    public String success;
    @SerializedName("success_code")
    public String success_code;
    @SerializedName("data")
    public SellerDO[] sellerDO;
}
