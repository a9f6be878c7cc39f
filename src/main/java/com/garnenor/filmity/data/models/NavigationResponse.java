/*
 * Gson model of a reply with a success flag, a message and a nested NavigationData, so entries sit
 * at data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NavigationResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private NavigationData data;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public NavigationData getData() {
        return data;
    }

}
