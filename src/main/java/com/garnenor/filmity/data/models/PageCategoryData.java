/*
 * Carries one page category as Gson maps it from JSON, together with the content nested under it:
 * a list of AssetDetailsData items, a list of GenreData records that each hold their own asset
 * list, a list of AssetGroupClassification items and an untyped cast list. Every scalar field,
 * counts and visibility flags included, is stored as a String and only read or replaced by plain
 * getters and setters. One extra field, isDataAvailable, has no JSON annotations and starts as an
 * empty string.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike GenreData, this class does not implement Serializable, so handing an instance to Java
 * serialization throws NotSerializableException even though its genre elements are Serializable.
 */
public class PageCategoryData {

    private String isDataAvailable = "";

    @SerializedName("pcdlmId")
    @Expose
    private String pcdlmId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("isActive")
    @Expose
    private String isActive;
    @SerializedName("sameForAllZone")
    @Expose
    private String sameForAllZone;
    /**
     * displayIndexing, orderBy and sorting hold their values as text, and String comparison works
     * character by character. Ordering by displayIndexing with compareTo puts "10" before "9"
     * because '1' sorts below '9', so values must be parsed to numbers first to get numeric order.
     */
    @SerializedName("displayIndexing")
    @Expose
    private String displayIndexing;
    @SerializedName("sameForAllProductType")
    @Expose
    private String sameForAllProductType;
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
    @SerializedName("dtypeId")
    @Expose
    private String dtypeId;
    @SerializedName("langId")
    @Expose
    private String langId;
    @SerializedName("exclusionText")
    @Expose
    private String exclusionText;
    /**
     * displayType is text too, so callers choosing a layout from it must compare exact Strings,
     * with case mattering.
     */
    @SerializedName("displayType")
    @Expose
    private String displayType;
    @SerializedName("orderBy")
    @Expose
    private String orderBy;
    /**
     * The five visibility flags below are separate Strings with no link between them in this
     * class; each check must read its own flag and compare it as text.
     */
    @SerializedName("isPrimaryNavigationVisible")
    @Expose
    private String isPrimaryNavigationVisible;
    @SerializedName("isMenuCategoryVisible")
    @Expose
    private String isMenuCategoryVisible;
    @SerializedName("isAssetGroupVisible")
    @Expose
    private String isAssetGroupVisible;
    @SerializedName("isAssetCategoryVisible")
    @Expose
    private String isAssetCategoryVisible;
    @SerializedName("isAssetVisible")
    @Expose
    private String isAssetVisible;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("isVisible")
    @Expose
    private String isVisible;
    /**
     * The three mapCmsUser fields are plain Strings as well; nothing here interprets or combines
     * them.
     */
    @SerializedName("mapCmsUserWithWatchlist")
    @Expose
    private String mapCmsUserWithWatchlist;
    @SerializedName("mapCmsUserPlaylist")
    @Expose
    private String mapCmsUserPlaylist;
    @SerializedName("mapCmsUserWithFavorite")
    @Expose
    private String mapCmsUserWithFavorite;
    /**
     * The upload image fields are stored apart from the verticalFileName, verticalFilePath,
     * horizontalFileName and horizontalFilePath fields above, and this class never reconciles the
     * two sets.
     */
    @SerializedName("uploadVerticalImage")
    @Expose
    private String uploadVerticalImage;
    @SerializedName("uploadHorizontalImage")
    @Expose
    private String uploadHorizontalImage;
    /**
     * Each mapped count is text, so arithmetic needs Integer.parseInt. That returns 12 for "12"
     * but throws NumberFormatException for null, an empty string or any non-digit text such as
     * "12.0", so a missing key has to be handled before parsing.
     */
    @SerializedName("assetMappedCount")
    @Expose
    private String assetMappedCount;
    @SerializedName("assetGenreMappedCount")
    @Expose
    private String assetGenreMappedCount;
    @SerializedName("assetGroupMappedCount")
    @Expose
    private String assetGroupMappedCount;
    @SerializedName("assetCategoryMappedCount")
    @Expose
    private String assetCategoryMappedCount;
    @SerializedName("castMappedCount")
    @Expose
    private String castMappedCount;
    @SerializedName("classificationMappedCount")
    @Expose
    private String classificationMappedCount;
    @SerializedName("sorting")
    @Expose
    private String sorting;
    /**
     * Assets can reach a page category at two levels: directly through this list, and inside each
     * GenreData in genre, which has its own data list. Code collecting every asset must walk both,
     * and each list stays null when its key is absent.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<AssetDetailsData> data = null;
    @SerializedName("genre")
    @Expose
    private ArrayList<GenreData> genre = null;
    @SerializedName("assetGroupClassification")
    @Expose
    private ArrayList<AssetGroupClassification> assetGroupClassification = null;
    /**
     * Typed as Object, so Gson's default handling decides each element's class: a JSON object
     * arrives as a Map, a string as a String and a number as a Double, so a 3 reads back as 3.0.
     * Code using these elements needs instanceof checks before casting.
     */
    @SerializedName("cast")
    @Expose
    private List<Object> cast = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getSameForAllZone() {
        return sameForAllZone;
    }

    public void setSameForAllZone(String sameForAllZone) {
        this.sameForAllZone = sameForAllZone;
    }

    public String getDisplayIndexing() {
        return displayIndexing;
    }

    public void setDisplayIndexing(String displayIndexing) {
        this.displayIndexing = displayIndexing;
    }

    public String getSameForAllProductType() {
        return sameForAllProductType;
    }

    public void setSameForAllProductType(String sameForAllProductType) {
        this.sameForAllProductType = sameForAllProductType;
    }

    public String getPcdlmId() {
        return pcdlmId;
    }

    public void setPcdlmId(String pcdlmId) {
        this.pcdlmId = pcdlmId;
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

    public String getDtypeId() {
        return dtypeId;
    }

    public void setDtypeId(String dtypeId) {
        this.dtypeId = dtypeId;
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public String getExclusionText() {
        return exclusionText;
    }

    public void setExclusionText(String exclusionText) {
        this.exclusionText = exclusionText;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getIsPrimaryNavigationVisible() {
        return isPrimaryNavigationVisible;
    }

    public void setIsPrimaryNavigationVisible(String isPrimaryNavigationVisible) {
        this.isPrimaryNavigationVisible = isPrimaryNavigationVisible;
    }

    public String getIsMenuCategoryVisible() {
        return isMenuCategoryVisible;
    }

    public void setIsMenuCategoryVisible(String isMenuCategoryVisible) {
        this.isMenuCategoryVisible = isMenuCategoryVisible;
    }

    public String getIsAssetGroupVisible() {
        return isAssetGroupVisible;
    }

    public void setIsAssetGroupVisible(String isAssetGroupVisible) {
        this.isAssetGroupVisible = isAssetGroupVisible;
    }

    public String getIsAssetCategoryVisible() {
        return isAssetCategoryVisible;
    }

    public void setIsAssetCategoryVisible(String isAssetCategoryVisible) {
        this.isAssetCategoryVisible = isAssetCategoryVisible;
    }

    public String getIsAssetVisible() {
        return isAssetVisible;
    }

    public void setIsAssetVisible(String isAssetVisible) {
        this.isAssetVisible = isAssetVisible;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getMapCmsUserWithWatchlist() {
        return mapCmsUserWithWatchlist;
    }

    public void setMapCmsUserWithWatchlist(String mapCmsUserWithWatchlist) {
        this.mapCmsUserWithWatchlist = mapCmsUserWithWatchlist;
    }

    public String getMapCmsUserPlaylist() {
        return mapCmsUserPlaylist;
    }

    public void setMapCmsUserPlaylist(String mapCmsUserPlaylist) {
        this.mapCmsUserPlaylist = mapCmsUserPlaylist;
    }

    public String getMapCmsUserWithFavorite() {
        return mapCmsUserWithFavorite;
    }

    public void setMapCmsUserWithFavorite(String mapCmsUserWithFavorite) {
        this.mapCmsUserWithFavorite = mapCmsUserWithFavorite;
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

    public String getAssetMappedCount() {
        return assetMappedCount;
    }

    public void setAssetMappedCount(String assetMappedCount) {
        this.assetMappedCount = assetMappedCount;
    }

    public String getAssetGenreMappedCount() {
        return assetGenreMappedCount;
    }

    public void setAssetGenreMappedCount(String assetGenreMappedCount) {
        this.assetGenreMappedCount = assetGenreMappedCount;
    }

    public String getAssetGroupMappedCount() {
        return assetGroupMappedCount;
    }

    public void setAssetGroupMappedCount(String assetGroupMappedCount) {
        this.assetGroupMappedCount = assetGroupMappedCount;
    }

    public String getAssetCategoryMappedCount() {
        return assetCategoryMappedCount;
    }

    public void setAssetCategoryMappedCount(String assetCategoryMappedCount) {
        this.assetCategoryMappedCount = assetCategoryMappedCount;
    }

    public String getCastMappedCount() {
        return castMappedCount;
    }

    public void setCastMappedCount(String castMappedCount) {
        this.castMappedCount = castMappedCount;
    }

    public String getClassificationMappedCount() {
        return classificationMappedCount;
    }

    public void setClassificationMappedCount(String classificationMappedCount) {
        this.classificationMappedCount = classificationMappedCount;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    /**
     * Like all list getters here, returns the stored list itself, so changes made through the
     * result alter this object; the setters likewise keep the passed list by reference.
     */
    public ArrayList<AssetDetailsData> getData() {
        return data;
    }

    public void setData(ArrayList<AssetDetailsData> data) {
        this.data = data;
    }

    public ArrayList<GenreData> getGenre() {
        return genre;
    }

    public void setGenre(ArrayList<GenreData> genre) {
        this.genre = genre;
    }

    public ArrayList<AssetGroupClassification> getAssetGroupClassification() {
        return assetGroupClassification;
    }

    public void setAssetGroupClassification(ArrayList<AssetGroupClassification> assetGroupClassification) {
        this.assetGroupClassification = assetGroupClassification;
    }

    public List<Object> getCast() {
        return cast;
    }



    /**
     * Returns the empty string the field started with, unless a setter call, or Gson mapping
     * without Expose filtering, has replaced it.
     */
    public String getIsDataAvailable() {
        return isDataAvailable;
    }

    public void setIsDataAvailable(String isDataAvailable) {
        this.isDataAvailable = isDataAvailable;
    }

    /**
     * Stores the list by reference and accepts elements of any type, since the field is
     * List<Object>.
     */
    public void setCast(List<Object> cast) {
        this.cast = cast;
    }
}
