/*
 * Inner wrapper for the asset list, so that AssetResponse maps JSON shaped as data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssetListData {

    @SerializedName("data")
    @Expose
    private ArrayList<AssetDetailsData> data = null;

    public ArrayList<AssetDetailsData> getData() {
        return data;
    }

}
