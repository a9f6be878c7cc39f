/*
 * Gson model for one asset group read from JSON, with each field bound to the key in its
 * SerializedName and accessed through plain getters and setters. Numbers are boxed Integers, while
 * dates and paths stay Strings, so an absent key stays null and nothing is parsed or validated
 * here. The class implements Serializable so whole instances can be written with Java
 * serialization. Writing an instance also requires the nested GenreData and AssetCategoryData
 * lists to be serializable at write time.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field makes previously serialized instances fail to read back.
 */
public class AssetGroupData implements java.io.Serializable {

    /**
     * A JSON number under this key would still read into this String field as its digits, since
     * Gson's String adapter accepts numbers.
     */
    @SerializedName("assetGroupId")
    @Expose
    private String assetGroupId;
    @SerializedName("assetGroupName")
    @Expose
    private String assetGroupName;
    /**
     * path is a String here but an Integer in AssetGroupClassification, so the two classes cannot
     * accept the same value type for this key.
     */
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * isActive is kept as the raw integer with no boolean conversion. Callers compare the value
     * themselves and must allow for null.
     */
    @SerializedName("isActive")
    @Expose
    private Integer isActive;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("assetGroupType")
    @Expose
    private String assetGroupType;
    @SerializedName("exclusionText")
    @Expose
    private String exclusionText;
    /**
     * sameForAllZone and sameForAllProductType follow the same raw-integer pattern as isActive.
     */
    @SerializedName("sameForAllZone")
    @Expose
    private Integer sameForAllZone;
    @SerializedName("sameForAllProductType")
    @Expose
    private Integer sameForAllProductType;
    /**
     * airStartDate and airEndDate are unparsed strings, so any date format or time zone handling
     * belongs to the caller.
     */
    @SerializedName("airStartDate")
    @Expose
    private String airStartDate;
    @SerializedName("airEndDate")
    @Expose
    private String airEndDate;
    @SerializedName("seoTitle")
    @Expose
    private String seoTitle;
    @SerializedName("seoKeyword")
    @Expose
    private String seoKeyword;
    @SerializedName("seoDescription")
    @Expose
    private String seoDescription;
    @SerializedName("agdlmId")
    @Expose
    private Integer agdlmId;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("verticalFileName")
    @Expose
    private String verticalFileName;
    @SerializedName("verticalFilePath")
    @Expose
    private String verticalFilePath;
    @SerializedName("horizontalFileName")
    @Expose
    private String horizontalFileName;
    @SerializedName("horizontalFilePath")
    @Expose
    private String horizontalFilePath;
    /**
     * The SerializedName strings must match the server keys character for character. Renaming the
     * Java field is harmless, but editing the string would stop these three values binding.
     */
    @SerializedName("langaugeId")
    @Expose
    private Integer langaugeId;
    @SerializedName("langaugeName")
    @Expose
    private String langaugeName;
    @SerializedName("langaugeCode")
    @Expose
    private String langaugeCode;
    @SerializedName("dtypeId")
    @Expose
    private Integer dtypeId;
    @SerializedName("langId")
    @Expose
    private Integer langId;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * uploadVerticalImage and uploadHorizontalImage are separate keys from the file name and path
     * pairs above. This class does not derive one from the other.
     */
    @SerializedName("uploadVerticalImage")
    @Expose
    private String uploadVerticalImage;
    @SerializedName("uploadHorizontalImage")
    @Expose
    private String uploadHorizontalImage;
    /**
     * isVisible, isCarouselApplicable and isFavourite use the raw-integer flag pattern as well.
     */
    @SerializedName("isVisible")
    @Expose
    private Integer isVisible;
    @SerializedName("isCarouselApplicable")
    @Expose
    private Integer isCarouselApplicable;
    /**
     * orderBy and sorting are stored verbatim, and no ordering is applied to the lists in this
     * class.
     */
    @SerializedName("orderBy")
    @Expose
    private String orderBy;
    @SerializedName("sorting")
    @Expose
    private String sorting;
    /**
     * assetCount and assetCategoryCount come from the payload and are never checked against the
     * size of assetCategory.
     */
    @SerializedName("assetCount")
    @Expose
    private Integer assetCount;
    @SerializedName("assetCategoryCount")
    @Expose
    private Integer assetCategoryCount;
    @SerializedName("isFavourite")
    @Expose
    private Integer isFavourite;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Initialised to null, so when the key is missing or null in the JSON, getGenre returns null
     * rather than an empty list. Callers must null-check before iterating.
     */
    @SerializedName("genre")
    @Expose
    private ArrayList<GenreData> genre = null;
    /**
     * assetCategory follows the same null rule as genre.
     */
    @SerializedName("assetCategory")
    @Expose
    private ArrayList<AssetCategoryData> assetCategory = null;

    public String getAssetGroupId() {
        return assetGroupId;
    }

    public void setAssetGroupId(String assetGroupId) {
        this.assetGroupId = assetGroupId;
    }

    public String getAssetGroupName() {
        return assetGroupName;
    }

    public void setAssetGroupName(String assetGroupName) {
        this.assetGroupName = assetGroupName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null when isActive was absent, and unboxing that into an int at the call site throws
     * NullPointerException.
     */
    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAssetGroupType() {
        return assetGroupType;
    }

    public void setAssetGroupType(String assetGroupType) {
        this.assetGroupType = assetGroupType;
    }

    public String getExclusionText() {
        return exclusionText;
    }

    public void setExclusionText(String exclusionText) {
        this.exclusionText = exclusionText;
    }

    public Integer getSameForAllZone() {
        return sameForAllZone;
    }

    public void setSameForAllZone(Integer sameForAllZone) {
        this.sameForAllZone = sameForAllZone;
    }

    public Integer getSameForAllProductType() {
        return sameForAllProductType;
    }

    public void setSameForAllProductType(Integer sameForAllProductType) {
        this.sameForAllProductType = sameForAllProductType;
    }

    public String getAirStartDate() {
        return airStartDate;
    }

    public void setAirStartDate(String airStartDate) {
        this.airStartDate = airStartDate;
    }

    public String getAirEndDate() {
        return airEndDate;
    }

    public void setAirEndDate(String airEndDate) {
        this.airEndDate = airEndDate;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public String getSeoKeyword() {
        return seoKeyword;
    }

    public void setSeoKeyword(String seoKeyword) {
        this.seoKeyword = seoKeyword;
    }

    public String getSeoDescription() {
        return seoDescription;
    }

    public void setSeoDescription(String seoDescription) {
        this.seoDescription = seoDescription;
    }

    public Integer getAgdlmId() {
        return agdlmId;
    }

    public void setAgdlmId(Integer agdlmId) {
        this.agdlmId = agdlmId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVerticalFileName() {
        return verticalFileName;
    }

    public void setVerticalFileName(String verticalFileName) {
        this.verticalFileName = verticalFileName;
    }

    public String getVerticalFilePath() {
        return verticalFilePath;
    }

    public void setVerticalFilePath(String verticalFilePath) {
        this.verticalFilePath = verticalFilePath;
    }

    public String getHorizontalFileName() {
        return horizontalFileName;
    }

    public void setHorizontalFileName(String horizontalFileName) {
        this.horizontalFileName = horizontalFileName;
    }

    public String getHorizontalFilePath() {
        return horizontalFilePath;
    }

    public void setHorizontalFilePath(String horizontalFilePath) {
        this.horizontalFilePath = horizontalFilePath;
    }

    public Integer getLangaugeId() {
        return langaugeId;
    }

    public void setLangaugeId(Integer langaugeId) {
        this.langaugeId = langaugeId;
    }

    public String getLangaugeName() {
        return langaugeName;
    }

    public void setLangaugeName(String langaugeName) {
        this.langaugeName = langaugeName;
    }

    public String getLangaugeCode() {
        return langaugeCode;
    }

    public void setLangaugeCode(String langaugeCode) {
        this.langaugeCode = langaugeCode;
    }

    public Integer getDtypeId() {
        return dtypeId;
    }

    public void setDtypeId(Integer dtypeId) {
        this.dtypeId = dtypeId;
    }

    public Integer getLangId() {
        return langId;
    }

    public void setLangId(Integer langId) {
        this.langId = langId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUploadVerticalImage() {
        return uploadVerticalImage;
    }

    public void setUploadVerticalImage(String uploadVerticalImage) {
        this.uploadVerticalImage = uploadVerticalImage;
    }

    public String getUploadHorizontalImage() {
        return uploadHorizontalImage;
    }

    public void setUploadHorizontalImage(String uploadHorizontalImage) {
        this.uploadHorizontalImage = uploadHorizontalImage;
    }

    public Integer getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Integer isVisible) {
        this.isVisible = isVisible;
    }

    public Integer getIsCarouselApplicable() {
        return isCarouselApplicable;
    }

    public void setIsCarouselApplicable(Integer isCarouselApplicable) {
        this.isCarouselApplicable = isCarouselApplicable;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    /**
     * Unboxing a null count into an int throws, so read it as an Integer or check it first.
     */
    public Integer getAssetCount() {
        return assetCount;
    }

    public void setAssetCount(Integer assetCount) {
        this.assetCount = assetCount;
    }

    public Integer getAssetCategoryCount() {
        return assetCategoryCount;
    }

    public void setAssetCategoryCount(Integer assetCategoryCount) {
        this.assetCategoryCount = assetCategoryCount;
    }

    public Integer getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Integer isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this object.
     */
    public ArrayList<GenreData> getGenre() {
        return genre;
    }

    /**
     * Stores the reference without copying it, and a null argument restores the missing-list
     * state.
     */
    public void setGenre(ArrayList<GenreData> genre) {
        this.genre = genre;
    }

    /**
     * Like getGenre, this may return null and exposes the live list.
     */
    public ArrayList<AssetCategoryData> getAssetCategory() {
        return assetCategory;
    }

    public void setAssetCategory(ArrayList<AssetCategoryData> assetCategory) {
        this.assetCategory = assetCategory;
    }
}
