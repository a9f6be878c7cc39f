/*
 * Gson model holding one int status. A missing key leaves 0, which a caller cannot tell apart from
 * an explicit 0.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavouriteData {

    @SerializedName("status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }

}
