/*
 * Gson model of a category's path, title and label that can also travel between Android components
 * as a Parcelable. The parcel constructor reads the three strings in the same order writeToParcel
 * writes them.
 */
package com.garnenor.filmity.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetCategoryData implements Parcelable {

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AssetCategoryData> CREATOR = new Parcelable.Creator<AssetCategoryData>() {
        @Override
        public AssetCategoryData createFromParcel(Parcel source) {
            return new AssetCategoryData(source);
        }

        @Override
        public AssetCategoryData[] newArray(int size) {
            return new AssetCategoryData[size];
        }
    };

    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("label")
    @Expose
    private String label;

    /**
     * The read order must match writeToParcel, or the values land in the wrong fields.
     */
    protected AssetCategoryData(Parcel in) {
        this.path = in.readString();
        this.title = in.readString();
        this.label = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeString(this.label);
    }

}
