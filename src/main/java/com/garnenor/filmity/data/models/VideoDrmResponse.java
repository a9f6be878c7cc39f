/*
 * Top-level reply of APIService.get_video_drm: a success flag, a message, the VideoDrmData payload
 * and an iat number. Gson fills each from the key of the same name.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDrmResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private VideoDrmData data;
    @SerializedName("iat")
    @Expose
    private int iat;

    public boolean getSuccess() {
        return success;
    }

    /**
     * Takes a Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException. setIat does the same for iat.
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public VideoDrmData getVideoDrmData() {
        return data;
    }

    public void setVideoDrmData(VideoDrmData data) {
        this.data = data;
    }

    public int getIat() {
        return iat;
    }

    public void setIat(Integer iat) {
        this.iat = iat;
    }

}
