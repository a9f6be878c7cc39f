/*
 * Holds the data part of a DRM video reply: pre-play details, a multi-camera setup list and a url.
 * VideoDrmResponse hands it out through getVideoDrmData.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDrmData {

    /**
     * The JSON key is "preplay" in lower case, while the accessors call it PrePlayData.
     */
    @SerializedName("preplay")
    @Expose
    private PrePlayData prePlay;
    @SerializedName("multiCamSetup")
    @Expose
    private List<Object> multiCamSetup = null;
    @SerializedName("url")
    @Expose
    private String url;

    public PrePlayData getPrePlayData() {
        return prePlay;
    }

    public void setPrePlayData(PrePlayData prePlay) {
        this.prePlay = prePlay;
    }

    public List<Object> getMultiCamSetup() {
        return multiCamSetup;
    }

    public void setMultiCamSetup(List<Object> multiCamSetup) {
        this.multiCamSetup = multiCamSetup;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
