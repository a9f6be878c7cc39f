/*
 * Inner wrapper for footer links, so that FooterLinksResponse maps JSON shaped as data.data.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FooterLinksData {

    @SerializedName("data")
    @Expose
    private ArrayList<FooterLinksInnerData> data = null;

    public ArrayList<FooterLinksInnerData> getData() {
        return data;
    }

}
