/*
 * Gson model with success kept as a String rather than a boolean, plus a text field. A missing key
 * leaves null.
 */
package com.garnenor.filmity.data.models.xl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XlResponse {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("text")
    @Expose
    private String text;

    public String getSuccess() {
        return success;
    }

    public String getText() {
        return text;
    }

}
