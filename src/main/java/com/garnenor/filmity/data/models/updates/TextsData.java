/*
 * Holds five strings from the update JSON, keyed update, suggest, force, cancel and close, each
 * with a getter and setter. toString joins three of them into one line.
 */
package com.garnenor.filmity.data.models.updates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextsData {

    /**
     * The Java field names differ from the JSON keys; SerializedName maps, for example, "update"
     * to updateText and "force" to forceText.
     */
    @SerializedName("update")
    @Expose
    private String updateText;
    @SerializedName("suggest")
    @Expose
    private String suggestText;
    @SerializedName("force")
    @Expose
    private String forceText;
    @SerializedName("cancel")
    @Expose
    private String cancelText;
    @SerializedName("close")
    @Expose
    private String closeText;

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getCloseText() {
        return closeText;
    }

    public void setCloseText(String closeText) {
        this.closeText = closeText;
    }

    public String getForceText() {
        return forceText;
    }

    public void setForceText(String forceText) {
        this.forceText = forceText;
    }

    public String getSuggestText() {
        return suggestText;
    }

    public void setSuggestText(String suggestText) {
        this.suggestText = suggestText;
    }

    @Override
    public String toString() {
        // Only update, suggest and force are included; cancel and close are left out. A missing
        // text prints as "null", so updateText "A", suggestText null and forceText "B" give
        // "update: A suggest: null force: B".
        return "update: " + updateText + " suggest: " + suggestText + " force: " + forceText;
    }
}
