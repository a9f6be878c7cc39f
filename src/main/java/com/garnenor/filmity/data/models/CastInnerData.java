/*
 * Gson model of one cast member's first and last name and a list of CastCharacterData entries.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CastInnerData {

    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("character")
    @Expose
    private List<CastCharacterData> character = null;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the list mapped from the JSON key "character". A missing key gives null.
     */
    public List<CastCharacterData> getCastCharacterData() {
        return character;
    }

}
