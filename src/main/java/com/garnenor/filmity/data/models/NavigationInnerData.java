/*
 * Gson model of one navigation entry with five strings: path, title, label, primaryNavigationType
 * and filePath. Any key absent from the JSON leaves its getter returning null, so callers
 * comparing the navigation type should expect null.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NavigationInnerData {

    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("primaryNavigationType")
    @Expose
    private String primaryNavigationType;
    @SerializedName("filePath")
    @Expose
    private String filePath;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getPrimaryNavigationType() {
        return primaryNavigationType;
    }

    public String getFilePath() {
        return filePath;
    }

}
