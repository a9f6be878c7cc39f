/*
 * Serializable Gson model holding a single professionType string, read from the "character" list
 * of CastInnerData.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CastCharacterData implements Serializable {

    @SerializedName("professionType")
    @Expose
    private String professionType;

    public String getProfessionType() {
        return professionType;
    }

}
