/*
 * Gson model of a reply with a success flag and a nested PlansData, so plans sit at data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlansResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private PlansData data;

    public boolean getSuccess() {
        return success;
    }

    public PlansData getData() {
        return data;
    }

}
