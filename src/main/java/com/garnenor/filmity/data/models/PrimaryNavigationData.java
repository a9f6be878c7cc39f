/*
 * Holds one primary navigation entry, an id and a display name, which Gson fills from the JSON
 * keys of the same names. The accessors only read and write these two fields.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementing Serializable lets Java serialization write the object whole, so it can be passed as
 * a Serializable extra in an Intent or Bundle.
 */
public class PrimaryNavigationData implements java.io.Serializable {
    @SerializedName("primaryNavigationId")
    @Expose
    private Integer primaryNavigationId;
    @SerializedName("primaryNavigationName")
    @Expose
    private String primaryNavigationName;

    public Integer getPrimaryNavigationId() {
        return primaryNavigationId;
    }

    public void setPrimaryNavigationId(Integer primaryNavigationId) {
        this.primaryNavigationId = primaryNavigationId;
    }

    public String getPrimaryNavigationName() {
        return primaryNavigationName;
    }

    public void setPrimaryNavigationName(String primaryNavigationName) {
        this.primaryNavigationName = primaryNavigationName;
    }

}
