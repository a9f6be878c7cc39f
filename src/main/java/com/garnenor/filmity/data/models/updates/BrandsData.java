/*
 * Groups the update settings for one brand. The "androidtv" key is parsed into platform and
 * "texts" into TextsData, and both are only read here.
 */
package com.garnenor.filmity.data.models.updates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandsData {

    @SerializedName("androidtv")
    @Expose
    private PlatformData platform;

    @SerializedName("texts")
    @Expose
    private TextsData texts;


    public PlatformData getPlatform() {
        return platform;
    }

    public TextsData getTexts() {
        return texts;
    }
}
