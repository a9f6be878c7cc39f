/*
 * Gson model of a reply with a success flag, a message and a list of FavouriteData. Keys missing
 * from the JSON leave false, null and a null list.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddRemoveFavouriteResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<FavouriteData> data = null;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FavouriteData> getData() {
        return data;
    }

}
