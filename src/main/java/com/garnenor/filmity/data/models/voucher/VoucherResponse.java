/*
 * Reply of APIService.voucher_redeem: error and message strings, a VoucherData payload and a
 * result flag, filled by Gson from the keys of the same names.
 */
package com.garnenor.filmity.data.models.voucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherResponse {
    @SerializedName("error")
    @Expose
    String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public VoucherData getData() {
        return data;
    }

    public void setData(VoucherData data) {
        this.data = data;
    }

    /**
     * Returns the "result" field under a name that differs from setResult. Because the field is a
     * primitive, a reply without "result" gives false.
     */
    public boolean success() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @SerializedName("message")
    @Expose
    String message;
    @SerializedName("data")
    @Expose
    VoucherData data;
    @SerializedName("result")
    @Expose
    boolean result;
}
