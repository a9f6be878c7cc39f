/*
 * Reply of APIService.check_voucher. The success code is kept as its raw string, next to a text
 * and a subscription id.
 */
package com.garnenor.filmity.data.models.voucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVoucherResponse {
    @SerializedName("success")
    @Expose
    private String success;

    public String getMessage() {
        return message;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    @SerializedName("text")
    @Expose
    private String message;
    @SerializedName("subscription_id")
    @Expose
    private String subscriptionId;

    public Boolean getSuccess() {
        // Only "1" yields true, so "0" or "true" give false. A reply without "success" leaves the
        // field null, and equals then throws NullPointerException.
        return success.equals("1") ? true : false;
    }
}
