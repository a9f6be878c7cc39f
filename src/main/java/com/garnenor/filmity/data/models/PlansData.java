/*
 * Inner wrapper for plans, so that PlansResponse maps JSON shaped as data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlansData {

    @SerializedName("data")
    @Expose
    private ArrayList<PlansInnerData> data = null;

    public ArrayList<PlansInnerData> getData() {
        return data;
    }

}
