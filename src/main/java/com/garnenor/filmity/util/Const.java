/*
 * Central string table for the client: HTTP paths relative to HOST, absolute URLs for other
 * servers, the preferences file name, key names and fixed request values. Paths built on APPEND
 * resolve against HOST, while entries starting with https stand on their own. Several fields hold
 * identical strings, so editing one leaves its twin unchanged.
 */
package com.garnenor.filmity.util;

public class Const {

    public static final String HOST = "https://api.mediaapp.example/";
    /**
     * Version prefix joined at class load into most relative paths. Later entries such as
     * MAKE_ORDER spell "v1/" literally and would not follow a change here.
     */
    private static final String APPEND = "v1/";
    public static final String GUEST_TOKEN = "guest_token";
    public static final String GET_GUEST_TOKEN = APPEND + "token/guest";
    public static final String GET_USER_TOKEN = APPEND + "token/user";
    /**
     * These are full URLs, so they do not depend on HOST or APPEND even though they share its
     * host.
     */
    public static final String GET_DEVICE_AUTHORIZATION = "https://api.mediaapp.example/connect/deviceauthorization";
    public static final String GET_DEVICE_TOKEN = "https://api.mediaapp.example/connect/token";
    public static final String AUTHENTICATE_TOKEN = "https://api.mediaapp.example/v1/oidc";
    /**
     * QR_URI and VERIFICATION_URI equal the field names of an OAuth device authorization response,
     * as does USER_CODE below.
     */
    public static final String QR_URI = "verification_uri_complete";
    public static final String VERIFICATION_URI = "verification_uri";
    public static final String CODE_EXPIRATION = "code_expiration";
    public static final String TIME = "time";
    public static final String LOGIN_ACCESS = "login_access";
    public static final String USER_CODE = "user_code";
    /**
     * Prefs opens the private preferences file with this name on every call, so changing it leaves
     * values stored under the old name unread.
     */
    public static final String PREFS_FILENAME = "filmity";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String LOGIN_USER = APPEND + "login";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_PICTURE = "user_picture";
    public static final String USER_COUNTRY_CODE = "user_country_code";
    public static final String CHECK_USER = APPEND + "checkuser";
    public static final String LOGOUT = APPEND + "login/logout";
    public static final String TENANT = "42";
    public static final String DEVICE_TYPE = "2";
    public static final String BRAND = "filmity";
    public static final String SELECTED_LANGUAGE = "selected_language";
    public static final String UPDATES_BRAND = "filmity";
    public static final String UPDATES_PLATFORM = "androidtv";
    /**
     * ADD_FAVORITE and FAVOURITES hold the same path. So do SEARCH and ADD_TO_RECENT_SEARCH,
     * HISTORY and ADD_WATCHLIST, and MAKE_ORDER and ORDERS.
     */
    public static final String ADD_FAVORITE = APPEND + "assetfavourite";
    public static final String REMOVE_FAVORITE = APPEND + "assetfavourite/delete";
    public static final String FAVOURITES = APPEND + "assetfavourite";
    public static final String PAGE_CATEGORIES = APPEND + "pagecategory";
    public static final String ASSET_CATEGORY = APPEND + "assetcategory";
    public static final String ASSET_GROUP_LISTING = APPEND + "listing";
    public static final String SEARCH = APPEND + "search";
    public static final String ADD_TO_RECENT_SEARCH = APPEND + "search";
    public static final String ASSET_GROUP = APPEND + "assetgroup";
    public static final String PAGE_CATEGORY_LIST = APPEND + "pagecategory/list";
    public static final String PAGE_CATEGORY_LISTING = APPEND + "pagecategory/listing";
    public static final String ADD_BOOKMARK = APPEND + "bookmark";
    /**
     * The braced segment in ASSET, PROFILE and FOOTER_DATA must be filled in before use, so
     * v1/asset/{asset_id} with 123 becomes v1/asset/123.
     */
    public static final String ASSET = APPEND + "asset/{asset_id}";
    public static final String PROFILE = APPEND + "profile/{userId}";
    public static final String FOOTER_LINKS = APPEND + "footerlink";
    public static final String FOOTER_DATA = APPEND + "footerlink/{footer_link_id}";
    public static final String GET_RELATED_VIDEOS = APPEND + "asset/related";
    public static final String GET_SUGGESTED_VIDEOS = APPEND + "asset/suggested";
    public static final String GET_CAST_CREW = APPEND + "cast";
    public static final String GET_CAROUSAL = APPEND + "carousel";
    public static final String HISTORY = APPEND + "watchlist";
    public static final String ADD_WATCHLIST = APPEND + "watchlist";
    public static final String CLEAR_WATCHLIST = APPEND + "watchlist/deactivate";
    public static final String CONTACT_US = APPEND + "contact";
    /**
     * Absolute URLs on a separate vendor server, independent of HOST.
     */
    public static final String CHECK_VOUCHER = "https://api.vendorhub.example/processes/xlplans/getVoucherSuscription.php";
    public static final String VOUCHER_SECRET_KEY = "YOUR_VOUCHER_SECRET_KEY";
    public static final String MAKE_ORDER = "v1/order";
    public static final String MAKE_FREE_ORDER = "v1/add_free_usage_order";
    public static final String SUBSCRIPTION_PLANS = "v1/subscription";
    public static final String ORDERS = "v1/order";
    public static final String NAVIGATION = "v1/navigation";
    public static final String GENRE = "v1/genre";
    public static final String GENRE_VIDEOS = "v1/genre/video";
    public static final String DEFAULT_TRACK = "default_track";
    public static final String CHECK_PLAN_VALIDITY = APPEND + "checkplanvalidity";
    public static final String REDEEM_XL = "https://api.vendorhub.example/processes/xlplans/redeem.php";
    public static final String CANJES_XL = "https://api.vendorhub.example/processes/xlplans/addcanjesxl.php";
    public static final String CHECK_XL = "https://api.vendorhub.example/processes/xlplans/getinfo.php";
    /**
     * This path already carries a query string, so further parameters must be joined with &
     * instead of ?.
     */
    public static final String GET_VIDEO_DRM = APPEND + "asset/drm?drm=wv";
    public static final String SPLASH_URL = "https://media-content.example/promo-splash/splash-tv.mp4";
    /**
     * Absolute URLs for a splash video and an update manifest on hosts outside HOST.
     */
    public static final String GET_UPDATES = "https://vendor-content.example/update-app/updates.json";

    public static final String VOUCHER_API_KEY = "YOUR_VOUCHER_API_KEY";
    public static final String VOUCHER_REDEEM = "https://labs.vendorhub.example/api/vouchers/redeem";


}
