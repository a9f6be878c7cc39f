/*
 * Inner wrapper for the genre list, so that GenreResponse maps JSON shaped as data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenresData {

    @SerializedName("data")
    @Expose
    private ArrayList<GenreData> data = null;

    public ArrayList<GenreData> getData() {
        return data;
    }

}
