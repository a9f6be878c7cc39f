/*
 * Gson model of a reply with a success flag and a nested CastData, so members sit at data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CastResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private CastData data;

    public boolean getSuccess() {
        return success;
    }

    public CastData getData() {
        return data;
    }

}
