/*
 * Gson model of a reply with a success flag and a nested GenresData, so genres sit at data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private GenresData data;

    public boolean getSuccess() {
        return success;
    }

    public GenresData getData() {
        return data;
    }

}
