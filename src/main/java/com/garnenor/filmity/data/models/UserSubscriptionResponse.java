/*
 * Carries the reply of a subscription check: a message code, its text and a subscription id.
 * userHasSubscription turns the code into yes or no.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSubscriptionResponse {
    @SerializedName("id_message")
    @Expose
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    @SerializedName("text_message")
    @Expose
    private String messageText;
    @SerializedName("subscription_id")
    @Expose
    private String subscriptionId;

    public Boolean userHasSubscription()
    {
        // Only the exact code "1" counts as subscribed, and any other code gives false. A reply
        // without id_message leaves messageId null, and equals then throws NullPointerException.
        if(this.messageId.equals("1") )
            return true;
        else
            return false;
    }
}
