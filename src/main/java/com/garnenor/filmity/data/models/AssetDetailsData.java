/*
 * Holds one content asset's details, decoded by Gson from JSON using each field's @SerializedName
 * key, and lets the same object travel between Android components as a Parcelable. Gson fills the
 * annotated fields after calling the no-argument constructor, while the four public audio fields
 * are mutable state that callers update directly. writeToParcel flattens every field in one fixed
 * sequence. The Parcel constructor used by CREATOR and readFromParcel both consume exactly that
 * sequence, so all three must change together. Accessors pass values and list references through
 * with no copying or checks.
 */
package com.garnenor.filmity.data.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * There are two ways to build an instance: the public no-argument constructor, which Gson uses
 * before assigning JSON values to fields, and the protected Parcel constructor reached through
 * CREATOR. Neither validates anything. After JSON decoding any String, Integer or list may be
 * null, while primitives default to 0.
 */
public class AssetDetailsData implements Parcelable {

    /**
     * Android's Parcel machinery finds this public static field named CREATOR by reflection when
     * it unmarshals an AssetDetailsData, for example from an Intent extra or a Bundle. Without it,
     * reading the object back throws.
     */
    public static final Parcelable.Creator<AssetDetailsData> CREATOR = new Parcelable.Creator<AssetDetailsData>() {
        @Override
        public AssetDetailsData createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads fields in writeToParcel's order;
            // readFromParcel is not involved on this path.
            return new AssetDetailsData(source);
        }

        @Override
        public AssetDetailsData[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel then fills during
            // typed-array reads.
            return new AssetDetailsData[size];
        }
    };

    public float audioBufferProgress = 0.0F;
    public float audioProgress = 0.0F;
    /**
     * These are primitive ints, so the parcel stores them with no null marker and they read back
     * as the same two numbers.
     */
    public int audioProgressSec = 0;
    public int audioProgressTotalSec = 0;

    /**
     * Starts as null and stays null when the JSON has no genre key; Gson builds an ArrayList of
     * GenreData when the key is present. After a parcel round trip this field is never null,
     * because both readers always allocate a fresh list.
     */
    @SerializedName("genre")
    @Expose
    private ArrayList<GenreData> genre = null;
    /**
     * Typed as List<Object>, so Gson decodes each element into its generic forms: Strings, Doubles
     * for numbers, Booleans, and lists or maps for nested JSON. Whatever lands here must also be
     * writable by Parcel.writeValue when the object is parcelled.
     */
    @SerializedName("assetGroupClassification")
    @Expose
    private List<Object> assetGroupClassification = null;
    @SerializedName("certification")
    @Expose
    private List<Certification> certification = null;
    @SerializedName("primaryNavigation")
    @Expose
    private ArrayList<PrimaryNavigationData> primaryNavigation = null;
    @SerializedName("menuCategory")
    @Expose
    private ArrayList<MenuCategoryData> menuCategory = null;
    @SerializedName("assetGroup")
    @Expose
    private List<AssetGroupData> assetGroup = null;
    /**
     * Built by Gson from a JSON array of objects, and parcelled as the last entry of the whole
     * sequence.
     */
    @SerializedName("character")
    @Expose
    private List<CastCharacterData> character = null;
    /**
     * The JSON values below are kept as raw Strings with no parsing or trimming here, including
     * those that hold dates, flags or URLs, so callers do any conversion. writeString and
     * readString carry null through unchanged.
     */
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("playlistAssetMasterId")
    @Expose
    private String playlistAssetMasterId;
    @SerializedName("pageCategoryId")
    @Expose
    private String pageCategoryId;
    @SerializedName("castFirstName")
    @Expose
    private String castFirstName;
    @SerializedName("castLastName")
    @Expose
    private String castLastName;
    @SerializedName("shortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("description")
    @Expose
    private String description;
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
    @SerializedName("uploadVerticalImage")
    @Expose
    private String uploadVerticalImage;
    @SerializedName("uploadHorizontalImage")
    @Expose
    private String uploadHorizontalImage;
    /**
     * Stored exactly as received; no check ties type, contentType, assetType or liveType to one
     * another.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Stored as text, so the getter returns whatever string the JSON held; no boolean conversion
     * happens in this class.
     */
    @SerializedName("isActive")
    @Expose
    private String isActive;
    @SerializedName("adlmId")
    @Expose
    private String adlmId;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("vodOrLivePosterImageFileName")
    @Expose
    private String vodOrLivePosterImageFileName;
    @SerializedName("vodOrLivePosterImageFilePath")
    @Expose
    private String vodOrLivePosterImageFilePath;
    @SerializedName("vodClosedCaptionFileName")
    @Expose
    private String vodClosedCaptionFileName;
    @SerializedName("vodClosedCaptionFilePath")
    @Expose
    private String vodClosedCaptionFilePath;
    @SerializedName("langaugeId")
    @Expose
    private String langaugeId;
    @SerializedName("langaugeName")
    @Expose
    private String langaugeName;
    @SerializedName("langaugeCode")
    @Expose
    private String langaugeCode;
    @SerializedName("dtypeId")
    @Expose
    private String dtypeId;
    @SerializedName("langId")
    @Expose
    private String langId;
    @SerializedName("exclusionText")
    @Expose
    private String exclusionText;
    @SerializedName("sameForAllZone")
    @Expose
    private String sameForAllZone;
    @SerializedName("sameForAllProductType")
    @Expose
    private String sameForAllProductType;
    @SerializedName("displayIndexing")
    @Expose
    private String displayIndexing;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * Air dates and their timezones are kept as separate raw strings; nothing here combines,
     * parses or compares them.
     */
    @SerializedName("airStartDate")
    @Expose
    private String airStartDate;
    @SerializedName("airEndDate")
    @Expose
    private String airEndDate;
    @SerializedName("airStartTimezone")
    @Expose
    private String airStartTimezone;
    @SerializedName("airEndTimezone")
    @Expose
    private String airEndTimezone;
    @SerializedName("offlineDownload")
    @Expose
    private String offlineDownload;
    @SerializedName("mapTrailerVideo")
    @Expose
    private String mapTrailerVideo;
    @SerializedName("seoTitle")
    @Expose
    private String seoTitle;
    @SerializedName("seoKeyword")
    @Expose
    private String seoKeyword;
    @SerializedName("seoDescription")
    @Expose
    private String seoDescription;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("ingestionType")
    @Expose
    private String ingestionType;
    @SerializedName("assetType")
    @Expose
    private String assetType;
    @SerializedName("vodOrLivePosterImage")
    @Expose
    private String vodOrLivePosterImage;
    @SerializedName("vodAssetTitle")
    @Expose
    private String vodAssetTitle;
    @SerializedName("vodClosedCaption")
    @Expose
    private String vodClosedCaption;
    @SerializedName("vodIsDrm")
    @Expose
    private String vodIsDrm;
    @SerializedName("vodAssetDesc")
    @Expose
    private String vodAssetDesc;
    @SerializedName("vodOrLiveAdServer")
    @Expose
    private String vodOrLiveAdServer;
    @SerializedName("vodPreRollAds")
    @Expose
    private String vodPreRollAds;
    @SerializedName("csaidMidRollAds")
    @Expose
    private String csaidMidRollAds;
    @SerializedName("csaiMidRollDuration")
    @Expose
    private String csaiMidRollDuration;
    @SerializedName("csaiPreRollAds")
    @Expose
    private String csaiPreRollAds;
    @SerializedName("csaiPostRollAds")
    @Expose
    private String csaiPostRollAds;
    @SerializedName("vodPostRollAds")
    @Expose
    private String vodPostRollAds;
    @SerializedName("copyrightText")
    @Expose
    private String copyrightText;
    @SerializedName("liveType")
    @Expose
    private String liveType;
    @SerializedName("liveVirtualChannelId")
    @Expose
    private String liveVirtualChannelId;
    @SerializedName("liveEventId")
    @Expose
    private String liveEventId;
    @SerializedName("epgUrl")
    @Expose
    private String epgUrl;
    /**
     * URL-like values such as epgUrl, hlsUrl and playbackUrl are plain Strings, so no URL
     * validation happens on decode or in the setters.
     */
    @SerializedName("hlsUrl")
    @Expose
    private String hlsUrl;
    @SerializedName("lyrics")
    @Expose
    private String lyrics;
    /**
     * Both durations are raw strings, so any numeric comparison needs parsing by the caller.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("bookmarkDuration")
    @Expose
    private String bookmarkDuration;
    /**
     * Integer rather than int, so a missing or null JSON value stays null. The parcel keeps that
     * distinction because these boxed fields go through writeValue and readValue.
     */
    @SerializedName("certificationMappedCount")
    @Expose
    private Integer certificationMappedCount;
    @SerializedName("playbackUrl")
    @Expose
    private String playbackUrl;
    @SerializedName("csaiAdServer")
    @Expose
    private String csaiAdServer;
    @SerializedName("ratingCount")
    @Expose
    private Integer ratingCount;
    @SerializedName("totalRating")
    @Expose
    private Integer totalRating;
    @SerializedName("userTotalRating")
    @Expose
    private Integer userTotalRating;
    /**
     * likeCount and likesCount come from two different JSON keys and are stored, parcelled and
     * exposed separately; neither is derived from the other.
     */
    @SerializedName("likeCount")
    @Expose
    private Integer likeCount;

    @SerializedName("likesCount")
    @Expose
    private Integer likesCount;


    /**
     * Boxed like the other counts, so an absent key reads as null rather than 0. A caller that
     * auto-unboxes it into an int without a null check gets a NullPointerException.
     */
    @SerializedName("isUserLikes")
    @Expose
    private Integer isUserLikes;
    @SerializedName("watchedCount")
    @Expose
    private Integer watchedCount;
    @SerializedName("isUserWatched")
    @Expose
    private Integer isUserWatched;
    @SerializedName("primaryNavigationMappedCount")
    @Expose
    private Integer primaryNavigationMappedCount;
    @SerializedName("menuCategoryMappedCount")
    @Expose
    private Integer menuCategoryMappedCount;
    @SerializedName("genreMappedCount")
    @Expose
    private Integer genreMappedCount;
    @SerializedName("assetGroupMappedCount")
    @Expose
    private Integer assetGroupMappedCount;
    /**
     * Taken as delivered; nothing in this class computes it from totalRating or ratingCount.
     */
    @SerializedName("averageRating")
    @Expose
    private Integer averageRating;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;

    /**
     * The three plan fields use JSON keys that differ from the Java names: planType reads
     * subscription_type, planRate reads rate, and planId reads subscription_id.
     */
    @SerializedName("subscription_type")
    @Expose
    private String planType;

    @SerializedName("rate")
    @Expose
    private String planRate;

    @SerializedName("subscription_id")
    @Expose
    private String planId;


    /**
     * Primitive int: a missing key or a JSON null leaves 0, so 0 cannot be told apart from
     * absence. The same holds for casUserWatchAsset and isPremium.
     */
    @SerializedName("geoStatus")
    @Expose
    private int geoStatus;
    @SerializedName("casUserWatchAsset")
    @Expose
    private int casUserWatchAsset ;

    /**
     * The field and the isPremium() method share a name, which Java allows because fields and
     * methods live in separate namespaces; the matching setter is setPremium.
     */
    @SerializedName("isPremium")
    @Expose
    private int isPremium;

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPlanRate() {
        return planRate;
    }

    public void setPlanRate(String planRate) {
        this.planRate = planRate;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Returns the raw int despite the is- prefix. Gson reads and writes fields directly, so these
     * accessor names have no effect on the JSON mapping.
     */
    public int isGeoStatus() {
        return geoStatus;
    }

    public void setGeoStatus(int geoStatus) {
        this.geoStatus = geoStatus;
    }

    public int isCasUserWatchAsset() {
        return casUserWatchAsset;
    }

    public void setCasUserWatchAsset(int casUserWatchAsset) {
        this.casUserWatchAsset = casUserWatchAsset;
    }

    public int isPremium() {
        return isPremium;
    }

    public void setPremium(int premium) {
        isPremium = premium;
    }

    /**
     * This constructor has to be written out because declaring the Parcel constructor removes
     * Java's implicit default one. Gson calls it when present, so field initializers run before
     * JSON values are assigned.
     */
    public AssetDetailsData() {
    }

    public String getPlaylistAssetMasterId() {
        return playlistAssetMasterId;
    }

    public void setPlaylistAssetMasterId(String playlistAssetMasterId) {
        this.playlistAssetMasterId = playlistAssetMasterId;
    }

    public Integer getUserTotalRating() {
        return userTotalRating;
    }

    public void setUserTotalRating(Integer userTotalRating) {
        this.userTotalRating = userTotalRating;
    }

    /**
     * Accessors from here on return or store exactly what they are given, with no copying,
     * defaults or validation.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPageCategoryId() {
        return pageCategoryId;
    }

    public void setPageCategoryId(String pageCategoryId) {
        this.pageCategoryId = pageCategoryId;
    }

    public String getCastFirstName() {
        return castFirstName;
    }

    public void setCastFirstName(String castFirstName) {
        this.castFirstName = castFirstName;
    }

    public String getCastLastName() {
        return castLastName;
    }

    public void setCastLastName(String castLastName) {
        this.castLastName = castLastName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getAdlmId() {
        return adlmId;
    }

    public void setAdlmId(String adlmId) {
        this.adlmId = adlmId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVodOrLivePosterImageFileName() {
        return vodOrLivePosterImageFileName;
    }

    public void setVodOrLivePosterImageFileName(String vodOrLivePosterImageFileName) {
        this.vodOrLivePosterImageFileName = vodOrLivePosterImageFileName;
    }

    public String getVodOrLivePosterImageFilePath() {
        return vodOrLivePosterImageFilePath;
    }

    public void setVodOrLivePosterImageFilePath(String vodOrLivePosterImageFilePath) {
        this.vodOrLivePosterImageFilePath = vodOrLivePosterImageFilePath;
    }

    public String getVodClosedCaptionFileName() {
        return vodClosedCaptionFileName;
    }

    public void setVodClosedCaptionFileName(String vodClosedCaptionFileName) {
        this.vodClosedCaptionFileName = vodClosedCaptionFileName;
    }

    public String getVodClosedCaptionFilePath() {
        return vodClosedCaptionFilePath;
    }

    public void setVodClosedCaptionFilePath(String vodClosedCaptionFilePath) {
        this.vodClosedCaptionFilePath = vodClosedCaptionFilePath;
    }

    public String getLangaugeId() {
        return langaugeId;
    }

    public void setLangaugeId(String langaugeId) {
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

    public String getSameForAllZone() {
        return sameForAllZone;
    }

    public void setSameForAllZone(String sameForAllZone) {
        this.sameForAllZone = sameForAllZone;
    }

    public String getSameForAllProductType() {
        return sameForAllProductType;
    }

    public void setSameForAllProductType(String sameForAllProductType) {
        this.sameForAllProductType = sameForAllProductType;
    }

    public String getDisplayIndexing() {
        return displayIndexing;
    }

    public void setDisplayIndexing(String displayIndexing) {
        this.displayIndexing = displayIndexing;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public String getOfflineDownload() {
        return offlineDownload;
    }

    public void setOfflineDownload(String offlineDownload) {
        this.offlineDownload = offlineDownload;
    }

    public String getMapTrailerVideo() {
        return mapTrailerVideo;
    }

    public void setMapTrailerVideo(String mapTrailerVideo) {
        this.mapTrailerVideo = mapTrailerVideo;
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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getIngestionType() {
        return ingestionType;
    }

    public void setIngestionType(String ingestionType) {
        this.ingestionType = ingestionType;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getVodOrLivePosterImage() {
        return vodOrLivePosterImage;
    }

    public void setVodOrLivePosterImage(String vodOrLivePosterImage) {
        this.vodOrLivePosterImage = vodOrLivePosterImage;
    }

    public String getVodAssetTitle() {
        return vodAssetTitle;
    }

    public void setVodAssetTitle(String vodAssetTitle) {
        this.vodAssetTitle = vodAssetTitle;
    }

    public String getVodClosedCaption() {
        return vodClosedCaption;
    }

    public void setVodClosedCaption(String vodClosedCaption) {
        this.vodClosedCaption = vodClosedCaption;
    }

    public String getVodIsDrm() {
        return vodIsDrm;
    }

    public void setVodIsDrm(String vodIsDrm) {
        this.vodIsDrm = vodIsDrm;
    }

    public String getVodAssetDesc() {
        return vodAssetDesc;
    }

    public void setVodAssetDesc(String vodAssetDesc) {
        this.vodAssetDesc = vodAssetDesc;
    }

    public String getVodOrLiveAdServer() {
        return vodOrLiveAdServer;
    }

    public void setVodOrLiveAdServer(String vodOrLiveAdServer) {
        this.vodOrLiveAdServer = vodOrLiveAdServer;
    }

    public String getVodPreRollAds() {
        return vodPreRollAds;
    }

    public void setVodPreRollAds(String vodPreRollAds) {
        this.vodPreRollAds = vodPreRollAds;
    }

    /**
     * Three of the csai accessors are spelled with a lowercase c after get or set, and callers
     * must use that exact spelling. JSON decoding is unaffected because Gson binds to the fields.
     */
    public String getcsaidMidRollAds() {
        return csaidMidRollAds;
    }

    public void setcsaidMidRollAds(String csaidMidRollAds) {
        this.csaidMidRollAds = csaidMidRollAds;
    }

    public String getcsaiMidRollDuration() {
        return csaiMidRollDuration;
    }

    public void setcsaiMidRollDuration(String csaiMidRollDuration) {
        this.csaiMidRollDuration = csaiMidRollDuration;
    }

    public String getcsaiPreRollAds() {
        return csaiPreRollAds;
    }

    public void setcsaiPreRollAds(String csaiPreRollAds) {
        this.csaiPreRollAds = csaiPreRollAds;
    }

    public String getCsaiPostRollAds() {
        return csaiPostRollAds;
    }

    public void setCsaiPostRollAds(String csaiPostRollAds) {
        this.csaiPostRollAds = csaiPostRollAds;
    }

    public String getVodPostRollAds() {
        return vodPostRollAds;
    }

    public void setVodPostRollAds(String vodPostRollAds) {
        this.vodPostRollAds = vodPostRollAds;
    }

    public String getCopyrightText() {
        return copyrightText;
    }

    public void setCopyrightText(String copyrightText) {
        this.copyrightText = copyrightText;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLiveVirtualChannelId() {
        return liveVirtualChannelId;
    }

    public void setLiveVirtualChannelId(String liveVirtualChannelId) {
        this.liveVirtualChannelId = liveVirtualChannelId;
    }

    public String getLiveEventId() {
        return liveEventId;
    }

    public void setLiveEventId(String liveEventId) {
        this.liveEventId = liveEventId;
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    public void setEpgUrl(String epgUrl) {
        this.epgUrl = epgUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBookmarkDuration() {
        return bookmarkDuration;
    }

    public void setBookmarkDuration(String bookmarkDuration) {
        this.bookmarkDuration = bookmarkDuration;
    }

    /**
     * Returns the live list, so adding or removing genres through the result changes this object
     * and anything later parcelled from it.
     */
    public ArrayList<GenreData> getGenre() {
        return genre;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here as well.
     */
    public void setGenre(ArrayList<GenreData> genre) {
        this.genre = genre;
    }

    /**
     * May return null on a JSON-decoded object that lacked the key, but returns an empty list on
     * an unparcelled object whose list was null when written.
     */
    public List<Object> getAssetGroupClassification() {
        return assetGroupClassification;
    }

    public void setAssetGroupClassification(List<Object> assetGroupClassification) {
        this.assetGroupClassification = assetGroupClassification;
    }

    public Integer getCertificationMappedCount() {
        return certificationMappedCount;
    }

    public void setCertificationMappedCount(Integer certificationMappedCount) {
        this.certificationMappedCount = certificationMappedCount;
    }

    public List<Certification> getCertification() {
        return certification;
    }

    public void setCertification(List<Certification> certification) {
        this.certification = certification;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getCsaiAdServer() {
        return csaiAdServer;
    }

    public void setCsaiAdServer(String csaiAdServer) {
        this.csaiAdServer = csaiAdServer;
    }


    public Integer getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(Integer ratingCount) {
        this.ratingCount = ratingCount;
    }

    public Integer getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(Integer totalRating) {
        this.totalRating = totalRating;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getIsUserLikes() {
        return isUserLikes;
    }

    public void setIsUserLikes(Integer isUserLikes) {
        this.isUserLikes = isUserLikes;
    }


    public Integer getWatchedCount() {
        return watchedCount;
    }

    public void setWatchedCount(Integer watchedCount) {
        this.watchedCount = watchedCount;
    }

    public Integer getIsUserWatched() {
        return isUserWatched;
    }

    public void setIsUserWatched(Integer isUserWatched) {
        this.isUserWatched = isUserWatched;
    }

    public Integer getPrimaryNavigationMappedCount() {
        return primaryNavigationMappedCount;
    }

    public void setPrimaryNavigationMappedCount(Integer primaryNavigationMappedCount) {
        this.primaryNavigationMappedCount = primaryNavigationMappedCount;
    }

    public Integer getMenuCategoryMappedCount() {
        return menuCategoryMappedCount;
    }

    public void setMenuCategoryMappedCount(Integer menuCategoryMappedCount) {
        this.menuCategoryMappedCount = menuCategoryMappedCount;
    }

    public Integer getGenreMappedCount() {
        return genreMappedCount;
    }

    public void setGenreMappedCount(Integer genreMappedCount) {
        this.genreMappedCount = genreMappedCount;
    }

    public Integer getAssetGroupMappedCount() {
        return assetGroupMappedCount;
    }

    public void setAssetGroupMappedCount(Integer assetGroupMappedCount) {
        this.assetGroupMappedCount = assetGroupMappedCount;
    }

    /**
     * Returns the stored value only; no average is worked out here.
     */
    public Integer getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(Integer averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * Follows the same live-reference rule as getGenre, and is null only on objects that came
     * straight from JSON without this key.
     */
    public ArrayList<PrimaryNavigationData> getPrimaryNavigation() {
        return primaryNavigation;
    }

    public void setPrimaryNavigation(ArrayList<PrimaryNavigationData> primaryNavigation) {
        this.primaryNavigation = primaryNavigation;
    }

    public ArrayList<MenuCategoryData> getMenuCategory() {
        return menuCategory;
    }

    public void setMenuCategory(ArrayList<MenuCategoryData> menuCategory) {
        this.menuCategory = menuCategory;
    }

    public List<AssetGroupData> getAssetGroup() {
        return assetGroup;
    }

    public void setAssetGroup(List<AssetGroupData> assetGroup) {
        this.assetGroup = assetGroup;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Handled like the other list accessors, with the same null-versus-empty difference between
     * JSON-decoded and unparcelled objects.
     */
    public List<CastCharacterData> getCharacter() {
        return character;
    }

    public void setCharacter(List<CastCharacterData> character) {
        this.character = character;
    }

    /**
     * A Parcel has no field names, so the Parcel constructor and readFromParcel read these values
     * back purely by position. Inserting, removing or reordering a write here without the same
     * change in both readers shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Audio state goes first, as two floats then two ints, matching the first four reads in
        // both readers.
        dest.writeFloat(this.audioBufferProgress);
        dest.writeFloat(this.audioProgress);
        dest.writeInt(this.audioProgressSec);
        dest.writeInt(this.audioProgressTotalSec);
        // writeString stores a length before the characters, using -1 for null, so null Strings
        // come back as null after the round trip.
        dest.writeString(this.path);
        dest.writeString(this.playlistAssetMasterId);
        dest.writeString(this.pageCategoryId);
        dest.writeString(this.castFirstName);
        dest.writeString(this.castLastName);
        dest.writeString(this.shortDescription);
        dest.writeString(this.description);
        dest.writeString(this.verticalFileName);
        dest.writeString(this.verticalFilePath);
        dest.writeString(this.horizontalFileName);
        dest.writeString(this.horizontalFilePath);
        dest.writeString(this.uploadVerticalImage);
        dest.writeString(this.uploadHorizontalImage);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.isActive);
        dest.writeString(this.adlmId);
        dest.writeString(this.deviceName);
        dest.writeString(this.vodOrLivePosterImageFileName);
        dest.writeString(this.vodOrLivePosterImageFilePath);
        dest.writeString(this.vodClosedCaptionFileName);
        dest.writeString(this.vodClosedCaptionFilePath);
        dest.writeString(this.langaugeId);
        dest.writeString(this.langaugeName);
        dest.writeString(this.langaugeCode);
        dest.writeString(this.dtypeId);
        dest.writeString(this.langId);
        dest.writeString(this.exclusionText);
        dest.writeString(this.sameForAllZone);
        dest.writeString(this.sameForAllProductType);
        dest.writeString(this.displayIndexing);
        dest.writeString(this.label);
        dest.writeString(this.airStartDate);
        dest.writeString(this.airEndDate);
        dest.writeString(this.airStartTimezone);
        dest.writeString(this.airEndTimezone);
        dest.writeString(this.offlineDownload);
        dest.writeString(this.mapTrailerVideo);
        dest.writeString(this.seoTitle);
        dest.writeString(this.seoKeyword);
        dest.writeString(this.seoDescription);
        dest.writeString(this.contentType);
        dest.writeString(this.ingestionType);
        dest.writeString(this.assetType);
        dest.writeString(this.vodOrLivePosterImage);
        dest.writeString(this.vodAssetTitle);
        dest.writeString(this.vodClosedCaption);
        dest.writeString(this.vodIsDrm);
        dest.writeString(this.vodAssetDesc);
        dest.writeString(this.vodOrLiveAdServer);
        dest.writeString(this.vodPreRollAds);
        dest.writeString(this.csaidMidRollAds);
        dest.writeString(this.csaiMidRollDuration);
        dest.writeString(this.csaiPreRollAds);
        dest.writeString(this.csaiPostRollAds);
        dest.writeString(this.vodPostRollAds);
        dest.writeString(this.copyrightText);
        dest.writeString(this.liveType);
        dest.writeString(this.liveVirtualChannelId);
        dest.writeString(this.liveEventId);
        dest.writeString(this.epgUrl);
        dest.writeString(this.hlsUrl);
        dest.writeString(this.lyrics);
        dest.writeString(this.duration);
        dest.writeString(this.bookmarkDuration);
        // writeList writes the element count and then each element through writeValue; for a null
        // list it writes only -1. For example, a genre list of two entries writes 2 followed by
        // both elements, and the reader appends both into its fresh ArrayList. A null genre writes
        // -1, and the reader's fresh list stays empty.
        dest.writeList(this.genre);
        // Elements are whatever Gson produced for untyped JSON; writeValue throws a
        // RuntimeException for any element type that Parcel cannot marshal.
        dest.writeList(this.assetGroupClassification);
        // This count sits between two lists rather than with the other counts, and the readers
        // take it at the same position. writeValue puts a type tag before the value, so 7 becomes
        // an integer tag plus 7, while null becomes only a null tag.
        dest.writeValue(this.certificationMappedCount);
        dest.writeList(this.certification);
        // Two strings follow the lists here, and the readers expect them at exactly this point.
        dest.writeString(this.playbackUrl);
        dest.writeString(this.csaiAdServer);
        // Thirteen boxed Integers follow in a row, each with its own type tag, and readValue reads
        // them back in the same order.
        dest.writeValue(this.ratingCount);
        dest.writeValue(this.totalRating);
        dest.writeValue(this.userTotalRating);
        dest.writeValue(this.likeCount);
        dest.writeValue(this.likesCount);
        dest.writeValue(this.isUserLikes);
        dest.writeValue(this.watchedCount);
        dest.writeValue(this.isUserWatched);
        dest.writeValue(this.primaryNavigationMappedCount);
        dest.writeValue(this.menuCategoryMappedCount);
        dest.writeValue(this.genreMappedCount);
        dest.writeValue(this.assetGroupMappedCount);
        dest.writeValue(this.averageRating);
        // Three more lists follow, each using the count-then-elements layout described above.
        dest.writeList(this.primaryNavigation);
        dest.writeList(this.menuCategory);
        dest.writeList(this.assetGroup);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        // The three primitive ints use writeInt, with no tag and no null state, so their readers
        // must use readInt rather than readValue.
        dest.writeInt(this.geoStatus);
        dest.writeInt(this.casUserWatchAsset);
        dest.writeInt(this.isPremium);
        // The cast list is the final entry. A new field is simplest to add after it, in the same
        // place in the Parcel constructor and in readFromParcel.
        dest.writeList(this.character);
    }

    /**
     * Refills an existing instance from a parcel and assigns every field, including the public
     * audio state, so nothing from the object's earlier contents survives. It reads exactly the
     * sequence writeToParcel writes and must start where that write began. CREATOR does not call
     * it, so it has to be kept in step with the constructor by hand.
     */
    public void readFromParcel(Parcel source) {
        this.audioBufferProgress = source.readFloat();
        this.audioProgress = source.readFloat();
        this.audioProgressSec = source.readInt();
        this.audioProgressTotalSec = source.readInt();
        this.path = source.readString();
        this.playlistAssetMasterId = source.readString();
        this.pageCategoryId = source.readString();
        this.castFirstName = source.readString();
        this.castLastName = source.readString();
        this.shortDescription = source.readString();
        this.description = source.readString();
        this.verticalFileName = source.readString();
        this.verticalFilePath = source.readString();
        this.horizontalFileName = source.readString();
        this.horizontalFilePath = source.readString();
        this.uploadVerticalImage = source.readString();
        this.uploadHorizontalImage = source.readString();
        this.type = source.readString();
        this.title = source.readString();
        this.isActive = source.readString();
        this.adlmId = source.readString();
        this.deviceName = source.readString();
        this.vodOrLivePosterImageFileName = source.readString();
        this.vodOrLivePosterImageFilePath = source.readString();
        this.vodClosedCaptionFileName = source.readString();
        this.vodClosedCaptionFilePath = source.readString();
        this.langaugeId = source.readString();
        this.langaugeName = source.readString();
        this.langaugeCode = source.readString();
        this.dtypeId = source.readString();
        this.langId = source.readString();
        this.exclusionText = source.readString();
        this.sameForAllZone = source.readString();
        this.sameForAllProductType = source.readString();
        this.displayIndexing = source.readString();
        this.label = source.readString();
        this.airStartDate = source.readString();
        this.airEndDate = source.readString();
        this.airStartTimezone = source.readString();
        this.airEndTimezone = source.readString();
        this.offlineDownload = source.readString();
        this.mapTrailerVideo = source.readString();
        this.seoTitle = source.readString();
        this.seoKeyword = source.readString();
        this.seoDescription = source.readString();
        this.contentType = source.readString();
        this.ingestionType = source.readString();
        this.assetType = source.readString();
        this.vodOrLivePosterImage = source.readString();
        this.vodAssetTitle = source.readString();
        this.vodClosedCaption = source.readString();
        this.vodIsDrm = source.readString();
        this.vodAssetDesc = source.readString();
        this.vodOrLiveAdServer = source.readString();
        this.vodPreRollAds = source.readString();
        this.csaidMidRollAds = source.readString();
        this.csaiMidRollDuration = source.readString();
        this.csaiPreRollAds = source.readString();
        this.csaiPostRollAds = source.readString();
        this.vodPostRollAds = source.readString();
        this.copyrightText = source.readString();
        this.liveType = source.readString();
        this.liveVirtualChannelId = source.readString();
        this.liveEventId = source.readString();
        this.epgUrl = source.readString();
        this.hlsUrl = source.readString();
        this.lyrics = source.readString();
        this.duration = source.readString();
        this.bookmarkDuration = source.readString();
        // readList appends into the list it is given instead of returning one, so a fresh
        // ArrayList is assigned first. This also drops the reference to any list the object held
        // before, leaving lists that callers still hold untouched.
        this.genre = new ArrayList<GenreData>();
        source.readList(this.genre, GenreData.class.getClassLoader());
        this.assetGroupClassification = new ArrayList<Object>();
        source.readList(this.assetGroupClassification, Object.class.getClassLoader());
        // readValue returns Object. The cast yields null when a null tag was written, and throws
        // ClassCastException if the stream is out of step and another type's tag appears here.
        this.certificationMappedCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.certification = new ArrayList<Certification>();
        source.readList(this.certification, Certification.class.getClassLoader());
        this.playbackUrl = source.readString();
        this.csaiAdServer = source.readString();
        this.ratingCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.totalRating = (Integer) source.readValue(Integer.class.getClassLoader());
        this.userTotalRating = (Integer) source.readValue(Integer.class.getClassLoader());
        this.likeCount = (Integer) source.readValue(Integer.class.getClassLoader());
        // Read directly after likeCount, mirroring the write order. Both are Integers, so swapping
        // the two reads would exchange their values without any error.
        this.likesCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.isUserLikes = (Integer) source.readValue(Integer.class.getClassLoader());
        this.watchedCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.isUserWatched = (Integer) source.readValue(Integer.class.getClassLoader());
        this.primaryNavigationMappedCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.menuCategoryMappedCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.genreMappedCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.assetGroupMappedCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.averageRating = (Integer) source.readValue(Integer.class.getClassLoader());
        this.primaryNavigation = new ArrayList<PrimaryNavigationData>();
        source.readList(this.primaryNavigation, PrimaryNavigationData.class.getClassLoader());
        this.menuCategory = new ArrayList<MenuCategoryData>();
        source.readList(this.menuCategory, MenuCategoryData.class.getClassLoader());
        this.assetGroup = new ArrayList<AssetGroupData>();
        source.readList(this.assetGroup, AssetGroupData.class.getClassLoader());
        this.firstName = source.readString();
        this.lastName = source.readString();
        // Plain readInt for the three primitives, matching writeInt. Using readValue here instead
        // would consume the wrong bytes.
        this.geoStatus = source.readInt();
        this.casUserWatchAsset = source.readInt();
        this.isPremium = source.readInt();
        // Final read, which leaves the parcel positioned just past this object's data for whatever
        // was written after it.
        this.character = new ArrayList<CastCharacterData>();
        source.readList(this.character, CastCharacterData.class.getClassLoader());
    }

    /**
     * Performs the same read sequence as readFromParcel on a new instance, and is the path CREATOR
     * uses. For example, an object written with a title, a null genre and likeCount 3 comes back
     * with the same title, likeCount 3 and an empty, non-null genre list.
     */
    protected AssetDetailsData(Parcel in) {
        this.audioBufferProgress = in.readFloat();
        this.audioProgress = in.readFloat();
        this.audioProgressSec = in.readInt();
        this.audioProgressTotalSec = in.readInt();
        this.path = in.readString();
        this.playlistAssetMasterId = in.readString();
        this.pageCategoryId = in.readString();
        this.castFirstName = in.readString();
        this.castLastName = in.readString();
        this.shortDescription = in.readString();
        this.description = in.readString();
        this.verticalFileName = in.readString();
        this.verticalFilePath = in.readString();
        this.horizontalFileName = in.readString();
        this.horizontalFilePath = in.readString();
        this.uploadVerticalImage = in.readString();
        this.uploadHorizontalImage = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.isActive = in.readString();
        this.adlmId = in.readString();
        this.deviceName = in.readString();
        this.vodOrLivePosterImageFileName = in.readString();
        this.vodOrLivePosterImageFilePath = in.readString();
        this.vodClosedCaptionFileName = in.readString();
        this.vodClosedCaptionFilePath = in.readString();
        this.langaugeId = in.readString();
        this.langaugeName = in.readString();
        this.langaugeCode = in.readString();
        this.dtypeId = in.readString();
        this.langId = in.readString();
        this.exclusionText = in.readString();
        this.sameForAllZone = in.readString();
        this.sameForAllProductType = in.readString();
        this.displayIndexing = in.readString();
        this.label = in.readString();
        this.airStartDate = in.readString();
        this.airEndDate = in.readString();
        this.airStartTimezone = in.readString();
        this.airEndTimezone = in.readString();
        this.offlineDownload = in.readString();
        this.mapTrailerVideo = in.readString();
        this.seoTitle = in.readString();
        this.seoKeyword = in.readString();
        this.seoDescription = in.readString();
        this.contentType = in.readString();
        this.ingestionType = in.readString();
        this.assetType = in.readString();
        this.vodOrLivePosterImage = in.readString();
        this.vodAssetTitle = in.readString();
        this.vodClosedCaption = in.readString();
        this.vodIsDrm = in.readString();
        this.vodAssetDesc = in.readString();
        this.vodOrLiveAdServer = in.readString();
        this.vodPreRollAds = in.readString();
        this.csaidMidRollAds = in.readString();
        this.csaiMidRollDuration = in.readString();
        this.csaiPreRollAds = in.readString();
        this.csaiPostRollAds = in.readString();
        this.vodPostRollAds = in.readString();
        this.copyrightText = in.readString();
        this.liveType = in.readString();
        this.liveVirtualChannelId = in.readString();
        this.liveEventId = in.readString();
        this.epgUrl = in.readString();
        this.hlsUrl = in.readString();
        this.lyrics = in.readString();
        this.duration = in.readString();
        this.bookmarkDuration = in.readString();
        // A fresh list per field is required because readList appends. A list written as null
        // therefore yields an empty list here rather than null.
        this.genre = new ArrayList<GenreData>();
        in.readList(this.genre, GenreData.class.getClassLoader());
        this.assetGroupClassification = new ArrayList<Object>();
        in.readList(this.assetGroupClassification, Object.class.getClassLoader());
        // Boxed counts keep null through the round trip, unlike the list fields, which come back
        // empty.
        this.certificationMappedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.certification = new ArrayList<Certification>();
        in.readList(this.certification, Certification.class.getClassLoader());
        this.playbackUrl = in.readString();
        this.csaiAdServer = in.readString();
        this.ratingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalRating = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userTotalRating = (Integer) in.readValue(Integer.class.getClassLoader());
        this.likeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.likesCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isUserLikes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.watchedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isUserWatched = (Integer) in.readValue(Integer.class.getClassLoader());
        this.primaryNavigationMappedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.menuCategoryMappedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.genreMappedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.assetGroupMappedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.averageRating = (Integer) in.readValue(Integer.class.getClassLoader());
        this.primaryNavigation = new ArrayList<PrimaryNavigationData>();
        in.readList(this.primaryNavigation, PrimaryNavigationData.class.getClassLoader());
        this.menuCategory = new ArrayList<MenuCategoryData>();
        in.readList(this.menuCategory, MenuCategoryData.class.getClassLoader());
        this.assetGroup = new ArrayList<AssetGroupData>();
        in.readList(this.assetGroup, AssetGroupData.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.geoStatus = in.readInt();
        this.casUserWatchAsset = in.readInt();
        this.isPremium = in.readInt();
        this.character = new ArrayList<CastCharacterData>();
        in.readList(this.character, CastCharacterData.class.getClassLoader());
    }

    /**
     * Returning 0 declares that the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores the context and always returns null, so callers must handle a missing bitmap.
     */
    public Bitmap getCover(Context applicationContext) {
        return null;
    }


}
