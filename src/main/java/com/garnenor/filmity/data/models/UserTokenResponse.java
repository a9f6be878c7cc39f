package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model whose flag comes from the JSON key "status", with a single ProfileData object as data
 * rather than a list.
 */
public class UserTokenResponse {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("data")
    @Expose
    private ProfileData data;

    public boolean getStatus() {
        return status;
    }

    public ProfileData getData() {
        return data;
    }

}
