/*
 * Gson model of a reply with a success flag and a nested FooterLinksData, so links sit at
 * data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FooterLinksResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private FooterLinksData data;

    public boolean getSuccess() {
        return success;
    }

    public FooterLinksData getData() {
        return data;
    }

}
