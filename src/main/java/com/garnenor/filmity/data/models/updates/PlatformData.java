/*
 * Gson model of one platform's update info: an int version and the forceUpdate and suggestUpdate
 * flags. Missing keys leave 0 and false, so an absent entry reads as no update requested.
 */
package com.garnenor.filmity.data.models.updates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlatformData {

    @SerializedName("version")
    @Expose
    private int version;
    @SerializedName("forceUpdate")
    @Expose
    private boolean forceUpdate;
    @SerializedName("suggestUpdate")
    @Expose
    private boolean suggestUpdate;

    public int getVersion() {
        return version;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public boolean getSuggestUpdate() {
        return suggestUpdate;
    }

}
