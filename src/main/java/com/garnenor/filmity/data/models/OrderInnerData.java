/*
 * Gson model of one order record. Every field, including validityDays, rate and the package start,
 * end and modified dates, is kept as a raw string exactly as the JSON sends it. Callers must parse
 * numbers or dates themselves, and a missing key leaves null.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInnerData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("validityDays")
    @Expose
    private String validityDays;
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("packageStartDate")
    @Expose
    private String packageStartDate;
    @SerializedName("packageEndDate")
    @Expose
    private String packageEndDate;
    @SerializedName("modified")
    @Expose
    private String modified;

    public String getTitle() {
        return title;
    }

    public String getValidityDays() {
        return validityDays;
    }

    public String getRate() {
        return rate;
    }

    public String getPackageStartDate() {
        return packageStartDate;
    }

    public String getPackageEndDate() {
        return packageEndDate;
    }

    public String getModified() {
        return modified;
    }

}
