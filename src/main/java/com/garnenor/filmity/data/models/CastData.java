/*
 * Inner wrapper for the cast list, so that CastResponse maps JSON shaped as data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CastData {

    @SerializedName("data")
    @Expose
    private ArrayList<CastInnerData> data = null;

    public ArrayList<CastInnerData> getData() {
        return data;
    }

}
