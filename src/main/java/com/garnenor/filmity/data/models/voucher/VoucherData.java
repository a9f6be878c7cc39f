/*
 * Gson model holding one hash string. A missing key leaves null.
 */
package com.garnenor.filmity.data.models.voucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherData {

    @SerializedName("hash")
    @Expose
    private String hash;

    public String getHash() {
        return hash;
    }

}
