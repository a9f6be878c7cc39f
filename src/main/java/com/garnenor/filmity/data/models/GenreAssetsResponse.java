/*
 * Gson model of a reply with a success flag and a flat list of GenreData. A missing data key
 * leaves the list null.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenreAssetsResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private ArrayList<GenreData> data = null;

    public boolean getSuccess() {
        return success;
    }

    public ArrayList<GenreData> getData() {
        return data;
    }

}
