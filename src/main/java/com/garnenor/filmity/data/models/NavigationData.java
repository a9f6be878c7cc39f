/*
 * Inner wrapper for navigation entries, so that NavigationResponse maps JSON shaped as data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NavigationData {

    @SerializedName("data")
    @Expose
    private ArrayList<NavigationInnerData> data = null;

    public ArrayList<NavigationInnerData> getData() {
        return data;
    }

}
