/*
 * Serializable Gson model holding one certificationName string. A missing key leaves it null.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Certification implements Serializable {

    @SerializedName("certificationName")
    @Expose
    private String certificationName;

    public String getCertificationName() {
        return certificationName;
    }

}
