/*
 * Gson model of a reply with a success flag and a nested OrderData object.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private OrderData data;

    public boolean getSuccess() {
        return success;
    }

    public OrderData getData() {
        return data;
    }

}
