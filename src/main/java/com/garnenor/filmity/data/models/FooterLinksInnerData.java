/*
 * Gson model of one footer link with an id, a label, a description and a confDescription. The id
 * is a boxed Integer, so a missing key yields null rather than 0.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FooterLinksInnerData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("confDescription")
    @Expose
    private String confDescription;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getConfDescription() {
        return confDescription;
    }

}
