/*
 * Declares the app's HTTP endpoints as Retrofit calls, and APIUtils.getAPIService builds the
 * implementation from RetrofitClient. Relative paths such as "v1/login" resolve against the
 * client's base URL, while methods given a full https URL bypass it. Each method returns an
 * unstarted Call that the caller runs with execute or enqueue. The reply is converted to the
 * declared type by the client's converters. HeaderInterceptor reads the Authorization values
 * "false" and "apiKey" set here as markers, and it drops or replaces the header accordingly.
 */
package com.garnenor.filmity.data.remote;

import com.garnenor.filmity.data.models.AddRemoveFavouriteResponse;
import com.garnenor.filmity.data.models.AssetDetailResponse;
import com.garnenor.filmity.data.models.AssetGroupResponse;
import com.garnenor.filmity.data.models.AssetResponse;
import com.garnenor.filmity.data.models.AuthenticateTokenResponse;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.models.CarouselResponse;
import com.garnenor.filmity.data.models.CastResponse;
import com.garnenor.filmity.data.models.DeviceAuthorizationResponse;
import com.garnenor.filmity.data.models.DeviceTokenResponse;
import com.garnenor.filmity.data.models.FooterDataResponse;
import com.garnenor.filmity.data.models.FooterLinksResponse;
import com.garnenor.filmity.data.models.GenreAssetsResponse;
import com.garnenor.filmity.data.models.GenreResponse;
import com.garnenor.filmity.data.models.GuestTokenResponse;
import com.garnenor.filmity.data.models.LoginUserResponse;
import com.garnenor.filmity.data.models.NavigationResponse;
import com.garnenor.filmity.data.models.OrderResponse;
import com.garnenor.filmity.data.models.PageCategoryResponse;
import com.garnenor.filmity.data.models.PlanValidityResponse;
import com.garnenor.filmity.data.models.PlansResponse;
import com.garnenor.filmity.data.models.ProfileResponse;
import com.garnenor.filmity.data.models.UserTokenResponse;
import com.garnenor.filmity.data.models.VideoDrmResponse;
import com.garnenor.filmity.data.models.updates.UpdatesResponse;
import com.garnenor.filmity.data.models.voucher.CheckVoucherResponse;
import com.garnenor.filmity.data.models.voucher.VoucherResponse;
import com.garnenor.filmity.data.models.xl.RedeemResponse;
import com.garnenor.filmity.data.models.xl.XlResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIService {
    //Oauth service
    @POST("v1/login")
    Call<LoginUserResponse> user_signing_in(@Body RequestBody body);

    /**
     * Takes no body, so which session ends is known only from the Bearer token HeaderInterceptor
     * attaches.
     */
    @POST("v1/login/logout")
    Call<BasicResponse> user_logout();

    /**
     * send_message and check_user_availability both post a caller-built RequestBody and read the
     * shared BasicResponse shape.
     */
    @POST("v1/contact")
    Call<BasicResponse> send_message(@Body RequestBody body);

    @POST("v1/checkuser")
    Call<BasicResponse> check_user_availability(@Body RequestBody body);

    //Navigation and Content services
    @GET("v1/navigation")
    Call<NavigationResponse> get_navigation(@Query("filter") String filter);

    /**
     * Takes the same filter-only query as get_navigation, but the list comes back in the
     * AssetDetailResponse shape, not PageCategoryResponse.
     */
    @GET("v1/pagecategory/list")
    Call<AssetDetailResponse> get_page_category_list(@Query("filter") String filter);

    //PageCategory Service
    @GET("v1/pagecategory/listing")
    Call<PageCategoryResponse> get_page_category_listing(@Query("filter") String filter);

    //PageCategory listing Service
    @GET("v1/pagecategory")
    Call<PageCategoryResponse> get_page_categories(@Query("filter") String filter,
                                                   @Query("start") Integer start, @Query("limit") Integer limit);

    //Carousel Services
    @GET("v1/carousel")
    Call<CarouselResponse> get_carousal(@Query("filter") String filter);

    //Genre Services
    @GET("v1/genre")
    Call<GenreResponse> get_genres();

    /**
     * Unlike the listing calls below, there are no start or limit parameters here.
     */
    @GET("v1/genre/video")
    Call<GenreAssetsResponse> search_genre(@Query("filter") String filter);

    //Season Category Listing
    @GET("v1/assetcategory")
    Call<AssetGroupResponse> get_season_category_details(@Query("filter") String filter);

    //Season Service
    @GET("v1/listing")
    Call<AssetDetailResponse> get_season_category_listing(@Query("filter") String filter, @Query("start") int start, @Query("limit") int limit);

    //Series Service
    @GET("v1/assetgroup")
    Call<AssetGroupResponse> get_series_details(@Query("filter") String filter);

    //Video Service
    @GET("v1/asset/{asset_id}")
    Call<AssetDetailResponse> get_asset_details(@Path("asset_id") String video_id, @Query("filter") String filter);

    //Suggested Video Service
    @GET("v1/asset/suggested")
    Call<AssetResponse> get_suggested_videos(@Query("filter") String filter, @Query("start") int start, @Query("limit") int limit);

    //Related Video Service
    @GET("v1/asset/related")
    Call<AssetResponse> get_related_videos(@Query("filter") String filter, @Query("start") int start, @Query("limit") int limit);

    //Cast Video Service
    @GET("v1/cast")
    Call<CastResponse> get_cast_crews(@Query("filter") String filter, @Query("start") int start, @Query("limit") int limit);

    //Watch list
    @GET("v1/watchlist")
    Call<AssetDetailResponse> get_watch_list(@Query("filter") String filter);

    /**
     * Adding posts to the same path that get_watch_list reads with GET. Clearing uses the separate
     * deactivate path.
     */
    @POST("v1/watchlist")
    Call<BasicResponse> add_video_watchlist(@Body RequestBody body);

    @POST("v1/watchlist/deactivate")
    Call<BasicResponse> clear_watch_list(@Body RequestBody body);

    //Add video into bookmark
    @POST("v1/bookmark")
    Call<BasicResponse> add_video_bookmark(@Body RequestBody body);

    //Add video into favorite
    @POST("v1/assetfavourite")
    Call<AddRemoveFavouriteResponse> add_video_favorite(@Body RequestBody body);

    /**
     * Removal uses its own path ending in /delete rather than an HTTP DELETE. Adding and removing
     * both reply with AddRemoveFavouriteResponse.
     */
    @POST("v1/assetfavourite/delete")
    Call<AddRemoveFavouriteResponse> remove_video_favorite(@Body RequestBody body);

    @GET("v1/assetfavourite")
    Call<AssetResponse> get_favorites(@Query("filter") String filter);

    //Get video stream url
    @GET
    Call<String> get_asset_mpd(@Url String url);

    /**
     * The drm=wv parameter is fixed inside the path string, and Retrofit appends assetId after it.
     * For example, an id of 42 gives v1/asset/drm?drm=wv&assetId=42.
     */
    @GET("v1/asset/drm?drm=wv")
    Call<VideoDrmResponse> get_video_drm(@Query("assetId") String video_id);

    /**
     * Like get_asset_mpd, the caller passes the whole URL at call time instead of a fixed path,
     * and the body is read as a raw String.
     */
    @GET
    Call<String> get_pre_play_details(@Url String url);

    //Plans and Orders
    @GET("v1/subscription")
    Call<PlansResponse> get_plans(@Query("filter") String filter);

    @GET("v1/order")
    Call<OrderResponse> get_orders(@Query("filter") String filter);

    @GET("v1/checkplanvalidity")
    Call<PlanValidityResponse> check_user_plan_validity(@Query("filter") String filter);

    /**
     * The free order replies with OrderResponse, while make_order below returns only
     * BasicResponse.
     */
    @POST("v1/add_free_usage_order")
    Call<OrderResponse> make_free_order(@Body RequestBody body);

    @POST("v1/order")
    Call<BasicResponse> make_order(@Body RequestBody body);

    //Footer Service
    @GET("v1/footerlink/{footer_link_id}")
    Call<FooterDataResponse> get_footer_data(@Path("footer_link_id") String footer_link_id, @Query("filter") String filter);

    @GET("v1/footerlink")
    Call<FooterLinksResponse> get_footer_links(@Query("filter") String filter);

    //Recent Service
    @POST("v1/search")
    Call<BasicResponse> add_to_recent_search(@Body RequestBody body);

    /**
     * All three search calls share v1/search. A POST stores a recent term, and
     * get_recent_search_listing and get_search_listing issue the same GET, differing only in the
     * filter the caller passes.
     */
    @GET("v1/search")
    Call<AssetResponse> get_recent_search_listing(@Query("filter") String filter);

    //Search Service
    @GET("v1/search")
    Call<AssetResponse> get_search_listing(@Query("filter") String filter);

    /**
     * Because the URL is absolute, the base URL is not applied, and the body is posted to a
     * separate host.
     */
    @POST("https://content-api.example/v1/oidc")
    Call<AuthenticateTokenResponse> authenticate_token(@Body RequestBody body);

    /**
     * The guest and user token calls are plain GETs. HeaderInterceptor later reads tokens stored
     * under guest_token and user_token.
     */
    @GET("v1/token/guest")
    Call<GuestTokenResponse> get_guest_token();

    @GET("v1/token/user")
    Call<UserTokenResponse> get_user_token();

    @FormUrlEncoded
    @POST("https://content-api.example/connect/deviceauthorization")
    Call<DeviceAuthorizationResponse> get_device_authorization(@Field("scope") String scope, @Field("client_id") String client_id);

    /**
     * Device-code and refresh exchanges post to the same token endpoint with the caller's
     * grant_type. They differ only in sending device_code or refresh_token.
     */
    @FormUrlEncoded
    @POST("https://content-api.example/connect/token")
    Call<DeviceTokenResponse> get_device_token(@Field("device_code") String device_code, @Field("client_id") String client_id,
                                               @Field("grant_type") String grant_type);

    @FormUrlEncoded
    @POST("https://content-api.example/connect/token")
    Call<DeviceTokenResponse> get_refreshed_token(@Field("refresh_token") String refresh_token, @Field("client_id") String client_id,
                                                  @Field("grant_type") String grant_type);

    /**
     * The "false" marker makes HeaderInterceptor strip Authorization, so this file is fetched
     * without a token. The r query carries a caller-chosen number, for example
     * updates.json?r=1234.
     */
    @Headers({"Authorization: false"})
    @GET("https://media-bucket.example/update-app/updates.json")
    Call<UpdatesResponse> get_updates(@Query("r") int number);

    /**
     * The "apiKey" marker makes HeaderInterceptor send its fixed key as the Bearer value instead
     * of a user or guest token.
     */
    @Headers({"Authorization: apiKey"})
    @POST("https://labs.provider.example/api/vouchers/redeem")
    Call<VoucherResponse> voucher_redeem(@Body RequestBody body);

    /**
     * This call and the three after it post to the same outside host with Authorization removed.
     */
    @Headers({"Authorization: false"})
    @POST("https://api.provider.example/processes/xlplans/getVoucherSuscription.php")
    Call<CheckVoucherResponse> check_voucher(@Body RequestBody body);

    @Headers({"Authorization: false"})
    @POST("https://api.provider.example/processes/xlplans/getinfo.php")
    Call<XlResponse> check_xl(@Body RequestBody body);

    @Headers({"Authorization: false"})
    @POST("https://api.provider.example/processes/xlplans/redeem.php")
    Call<RedeemResponse> redeem_xl(@Body RequestBody body);

    /**
     * The reply stays a raw String, and no model class parses it.
     */
    @Headers({"Authorization: false"})
    @POST("https://api.provider.example/processes/xlplans/addcanjesxl.php")
    Call<String> add_canjes_xl(@Body RequestBody body);

    //Profile Service
    @GET("v1/profile/{userId}")
    Call<ProfileResponse> get_user_profile(@Path("userId") String user_id);
}
