/*
 * Carries one subscription plan as Gson maps it from JSON, plus a selected flag with no JSON
 * annotation. Unlike the other models, several fields use Integer or Object rather than String, so
 * the declared type decides which JSON values parse. path, sameForAllZone, liefetimeFree and
 * isActive must be whole numbers, while totalDeviceSupported and concurrentUser accept any JSON
 * value. Getters and setters only read or replace one field each.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlansInnerData {

    @SerializedName("subscriptionType")
    @Expose
    private String subscriptionType;
    @SerializedName("subscriptionFrequency")
    @Expose
    private String subscriptionFrequency;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Gson reads an Integer field as a whole number, so a JSON value of 2 stores 2, but 2.5 fails
     * the whole parse with JsonSyntaxException. A missing key leaves null, and unboxing that null
     * into an int throws NullPointerException; the same holds for the other Integer fields.
     */
    @SerializedName("path")
    @Expose
    private Integer path;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sameForAllZone")
    @Expose
    private Integer sameForAllZone;
    /**
     * With Gson's default Object handling, a JSON number lands here as a Double, so a device count
     * of 3 reads back as 3.0, while a string stays a String. Callers must check the runtime type
     * before casting.
     */
    @SerializedName("totalDeviceSupported")
    @Expose
    private Object totalDeviceSupported;
    @SerializedName("concurrentUser")
    @Expose
    private Object concurrentUser;
    /**
     * Start and end dates are raw text; nothing here parses or compares them, so checking whether
     * a plan is current is left to callers.
     */
    @SerializedName("packageStartDate")
    @Expose
    private String packageStartDate;
    @SerializedName("packageEndDate")
    @Expose
    private String packageEndDate;
    /**
     * Gson matches keys exactly, so this spelling must stay the same as the JSON key, or the value
     * is silently left null.
     */
    @SerializedName("liefetimeFree")
    @Expose
    private Integer liefetimeFree;
    /**
     * minutes, ticketFreeCount, validityDays, rate and ticketCount are text even though they hold
     * quantities, so any maths needs parsing first. A rate such as "99.50" needs a decimal parser
     * rather than Integer.parseInt.
     */
    @SerializedName("minutes")
    @Expose
    private String minutes;
    @SerializedName("ticketFreeCount")
    @Expose
    private String ticketFreeCount;
    @SerializedName("validityDays")
    @Expose
    private String validityDays;
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("ticketCount")
    @Expose
    private String ticketCount;
    /**
     * isActive is an Integer here, while the same key is a String in GenreData and
     * PageCategoryData, so code shared between these models cannot compare the flag the same way.
     */
    @SerializedName("isActive")
    @Expose
    private Integer isActive;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("globalMapping")
    @Expose
    private List<GlobalMapping> globalMapping = null;

    /**
     * Has no JSON annotations, starts false on each new instance and changes only through
     * setSelected, unless Gson runs without Expose filtering. Selecting one plan does not clear
     * this flag on any other plan, so a single-choice list must reset the rest itself.
     */
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<GlobalMapping> getGlobalMapping() {
        return globalMapping;
    }

    public void setGlobalMapping(List<GlobalMapping> globalMapping) {
        this.globalMapping = globalMapping;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getSubscriptionFrequency() {
        return subscriptionFrequency;
    }

    public void setSubscriptionFrequency(String subscriptionFrequency) {
        this.subscriptionFrequency = subscriptionFrequency;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPath() {
        return path;
    }

    public void setPath(Integer path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSameForAllZone() {
        return sameForAllZone;
    }

    public void setSameForAllZone(Integer sameForAllZone) {
        this.sameForAllZone = sameForAllZone;
    }

    public Object getTotalDeviceSupported() {
        return totalDeviceSupported;
    }

    public void setTotalDeviceSupported(Object totalDeviceSupported) {
        this.totalDeviceSupported = totalDeviceSupported;
    }

    public Object getConcurrentUser() {
        return concurrentUser;
    }

    public void setConcurrentUser(Object concurrentUser) {
        this.concurrentUser = concurrentUser;
    }

    public String getPackageStartDate() {
        return packageStartDate;
    }

    public void setPackageStartDate(String packageStartDate) {
        this.packageStartDate = packageStartDate;
    }

    public String getPackageEndDate() {
        return packageEndDate;
    }

    public void setPackageEndDate(String packageEndDate) {
        this.packageEndDate = packageEndDate;
    }

    public Integer getLiefetimeFree() {
        return liefetimeFree;
    }

    public void setLiefetimeFree(Integer liefetimeFree) {
        this.liefetimeFree = liefetimeFree;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getTicketFreeCount() {
        return ticketFreeCount;
    }

    public void setTicketFreeCount(String ticketFreeCount) {
        this.ticketFreeCount = ticketFreeCount;
    }

    public String getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(String validityDays) {
        this.validityDays = validityDays;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(String ticketCount) {
        this.ticketCount = ticketCount;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
