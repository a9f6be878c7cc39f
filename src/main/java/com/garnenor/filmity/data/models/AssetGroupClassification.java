/*
 * Gson model for one classification entry with four JSON keys. Its fields are boxed types, so
 * absent keys stay null. Here "path" binds as an Integer, unlike the String "path" in
 * AssetGroupData, so a non-numeric value fails to parse into this class.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetGroupClassification {

    @SerializedName("path")
    @Expose
    private Integer path;
    @SerializedName("pageCategoryId")
    @Expose
    private Integer pageCategoryId;
    @SerializedName("classificationName")
    @Expose
    private String classificationName;
    @SerializedName("type")
    @Expose
    private String type;

    public Integer getPath() {
        return path;
    }

    public void setPath(Integer path) {
        this.path = path;
    }

    public Integer getPageCategoryId() {
        return pageCategoryId;
    }

    public void setPageCategoryId(Integer pageCategoryId) {
        this.pageCategoryId = pageCategoryId;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
