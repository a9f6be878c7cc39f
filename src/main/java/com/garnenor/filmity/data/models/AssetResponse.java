package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reply with a success flag and a nested AssetListData, so the items sit at
 * data.data.
 */
public class AssetResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private AssetListData data;

    public boolean getSuccess() {
        return success;
    }

    public AssetListData getData() {
        return data;
    }

}
