/*
 * Gson model of one carousel entry holding six strings: path, type, filePath, label, caption and
 * description. A key absent from the JSON leaves its getter returning null.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarouselData {

    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("filePath")
    @Expose
    private String filePath;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("description")
    @Expose
    private String description;

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLabel() {
        return label;
    }

    public String getCaption() {
        return caption;
    }

    public String getDescription() {
        return description;
    }

}
