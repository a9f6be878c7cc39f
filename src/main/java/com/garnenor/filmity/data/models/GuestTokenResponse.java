/*
 * Gson model whose flag comes from the JSON key "status" rather than "success", and whose data is
 * a single string.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestTokenResponse {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("data")
    @Expose
    private String data;

    public boolean getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

}
