/*
 * Shows a series detail screen on a TV-style layout: it loads the series and its seasons, then one
 * season's episodes, then the details, duration and cast of the selected episode, and lets the
 * user play the episode or trailer, toggle a favourite and unlock rented episodes. Loading is a
 * chain of asynchronous Retrofit calls: getAssetGroupDetails fills assetCategories,
 * getAssetCategoryDetails resolves the chosen season's path and type, getEpisodeListing fills
 * episodes and assetPath, and getAssetDetails fills the playback, plan and rental fields that the
 * buttons read. Unlocking runs through checkXl, redeemXl or the voucher form, then hashValidator
 * and createOrder, then checkUserCanWatch. Network callbacks check fragmentIsVisible before
 * touching views, and the static binding is shared with the static goBack.
 */
package com.garnenor.filmity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.OAuth;
import com.garnenor.filmity.activities.Subscription;
import com.garnenor.filmity.activities.VideoPlayer;
import com.garnenor.filmity.adapters.ListingAdapter;
import com.garnenor.filmity.adapters.SeasonsListingAdapter;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.AddRemoveFavouriteResponse;
import com.garnenor.filmity.data.models.AssetCategoryData;
import com.garnenor.filmity.data.models.AssetDetailResponse;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.AssetGroupData;
import com.garnenor.filmity.data.models.AssetGroupResponse;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.models.CastInnerData;
import com.garnenor.filmity.data.models.CastResponse;
import com.garnenor.filmity.data.models.GenreData;
import com.garnenor.filmity.data.models.VideoDrmResponse;
import com.garnenor.filmity.data.models.voucher.VoucherResponse;
import com.garnenor.filmity.data.models.xl.RedeemResponse;
import com.garnenor.filmity.data.models.xl.XlResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.FragmentSeriesDetailBinding;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Const;
import com.garnenor.filmity.util.CropCarousel;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Most fields are written by response callbacks and read by click listeners, so they hold whatever
 * the latest completed request left; playbackURL, planRate, isRentedAsset and userCanWatch keep
 * their defaults until the first getAssetDetails response arrives.
 */
public class SeriesDetailFragment extends Fragment {

    private ArrayList<GenreData> genreList = new ArrayList<>();
    /**
     * After each listing load, queue and episodes point at the same list; queue is what the player
     * receives as the list of episodes to follow.
     */
    private ArrayList<AssetDetailsData> queue = new ArrayList<>(), episodes = new ArrayList<>();
    private SeasonsListingAdapter seasonsAdapter;
    private FirebaseAnalytics analytics;
    Context context;
    private Dialog dialog;
    /**
     * Set by newInstance and returned by getInstance, so it refers to the most recently created
     * fragment, whether or not that one is currently shown.
     */
    private static SeriesDetailFragment instance;
    /**
     * assetPath identifies the episode whose details are loaded and keys favourites, orders, the
     * hash and the duration cache; selectedSeasonPath and selectedSeasonType feed the episode
     * listing request; bookmarkDuration is a decimal string that setProgress parses as an int and
     * compares with a length in seconds.
     */
    private String assetPath = "", trailerPath = "", seriesPath = "",
            selectedSeasonPath = "", selectedSeasonType = "", selectedSeasonTitle = "",
            playbackURL = "", trailerURL = "", bookmarkDuration = "0", posterURL = "", planId = "",
            planType = "", planRate = "", assetDuration = "", assetTitle;
    /**
     * selectedSeason and selectedEpisode index assetCategories and episodes; duration_in_seconds
     * stays 0 until duration_from_MPD parses a manifest with a minutes part.
     */
    private int selectedSeason = 0, selectedEpisode = 0, duration_in_seconds = 0;
    /**
     * episodeLoaded turns true after the first getAssetDetails response and makes onResume reload
     * the listing; isRentedAsset is true for a TVOD plan and switches both the colour palette and
     * what the play button does when the user cannot watch yet.
     */
    private boolean isRedirected = false, episodeLoaded = false, userCanWatch = false, isRentedAsset = false,
            isFromSearch = false;
    /**
     * Kept so a new listing or favourite request can cancel the previous one while it is still
     * running.
     */
    private Call<AssetDetailResponse> episodeListingCall;
    private Call<AddRemoveFavouriteResponse> favoriteResponseCall;
    private AssetGroupData assetGroupData;
    private ArrayList<AssetCategoryData> assetCategories = new ArrayList<>();
    private String certTitle, episodePath = "";
    /**
     * Static so goBack can reach it without an instance; onDestroyView sets it to null and
     * onCreateView inflates a new one.
     */
    static FragmentSeriesDetailBinding binding;
    /**
     * Captured in onCreate and read by fragmentIsVisible to find the fragment currently shown in
     * frameContainer.
     */
    private FragmentManager parentFragmentManager;
    /**
     * Per-screen cache of formatted durations keyed by assetPath, filled by getAssetDuration so
     * returning to an episode skips the three-step network lookup.
     */
    private final LinkedHashMap<String, String> assetDurations = new LinkedHashMap<>();
    /**
     * Duration string from the details response; setProgress parses it as HH:mm and prefers it
     * over duration_in_seconds when present.
     */
    private String apiDuration;
    AppManageInterface appManageInterface;
    /**
     * Text returned by the redeem_xl call; createOrder shows it after a successful order, or a
     * default confirmation when it is still empty.
     */
    String messageXl = "";
    /**
     * -1 marks "not found" during checkEpisode's search; the values are copied into selectedSeason
     * and selectedEpisode only once both have been set.
     */
    int selSeason = -1, selEpisode = -1;

    public SeriesDetailFragment() {
    }

    /**
     * Returns the static instance, which is null until newInstance has run at least once.
     */
    public static synchronized SeriesDetailFragment getInstance() {
        return instance;
    }

    /**
     * Only path and isFromSearch go into the arguments; onViewCreated also reads isRedirected and
     * episodePath, which Bundle returns as false and null when those keys are absent. Each call
     * replaces the static instance.
     */
    public static synchronized SeriesDetailFragment newInstance(String path, boolean isFromSearch) {
        SeriesDetailFragment fragment = new SeriesDetailFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putBoolean("isFromSearch", isFromSearch);
        fragment.setArguments(args);
        instance = fragment;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The manager is captured before super.onCreate; fragmentIsVisible relies on it being set
        // before any request is sent.
        parentFragmentManager = getParentFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The binding is kept in the static field; setLoading(false) resets the HomeScreen-wide
        // loading indicator that this fragment switches through setLoading.
        binding = FragmentSeriesDetailBinding.inflate(inflater, container, false);
        setLoading(false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // episodeLoaded is false until the first details response, so the first resume does not
        // start a second listing; later resumes, such as returning from the player, refresh the
        // listing, which in turn reloads the details and bookmark progress.
        if (episodeLoaded) {
            getEpisodeListing();
        }
    }

    /**
     * Rebuilds the home navigation from HomeScreen's global item, title and path, falling back to
     * "page_category", "Inicio", the home path and menu position 2 when the matching global is
     * empty. With globalItem "3" the item is "3" and the menu position 3. It also clears the
     * static binding's scroll view, so it needs the binding to be non-null when called.
     */
    public static void goBack(){
        String item = HomeScreen.globalItem.equals("") ?
        "page_category" : HomeScreen.globalItem;
        String title = HomeScreen.globalTitle.equals("") ?
        "Inicio" : HomeScreen.globalTitle;
        String path = HomeScreen.globalPath.equals("") ?
            HomeScreen.getInstance().getHomePath() : HomeScreen.globalPath;
        // The fallback position 2 is used only when globalItem is empty; any other globalItem must
        // parse as an integer.
        int pos = HomeScreen.globalItem.equals("") ? 2 : Integer.parseInt(item);
        HomeScreen.binding.navigationMenu.setCurrentSelectedItem(pos);
        HomeScreen.binding.navigationMenu.setOnFocusChangeListener(null);
        binding.scrollView.removeAllViewsInLayout();
        PrimaryNavigationFragment fragment = PrimaryNavigationFragment.newInstance(
            path,
            item,
            title,
            false);
        HomeScreen.getInstance().replaceSelectedFragment(fragment, title);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        // The home menu is hidden while this screen is shown; goBack restores the menu selection
        // when leaving.
        HomeScreen.getInstance().hideMenu();

        // If the static binding has been cleared, a new one is inflated so the view calls below
        // have a target.
        if (binding == null) {
            binding = FragmentSeriesDetailBinding.inflate(getLayoutInflater());
        }

        // seriesPath drives getAssetGroupDetails; isRedirected and episodePath switch the first
        // season load to the checkEpisode search; isFromSearch makes that search select the first
        // episode of the matching season.
        if (getArguments() != null) {
            seriesPath = getArguments().getString("path");
            isRedirected = getArguments().getBoolean("isRedirected");
            episodePath = getArguments().getString("episodePath");
            isFromSearch = getArguments().getBoolean("isFromSearch");
        }

        // The analytics instance is used by sendAnalytics and by the purchase event in
        // createOrder.
        analytics = FirebaseAnalytics.getInstance(requireActivity());

        // Every content area starts hidden and the back control visible; getAssetGroupDetails and
        // the listing and details callbacks reveal the areas as their data arrives.
        setLoading(false);
        binding.voucher.voucherContainer.setVisibility(View.INVISIBLE);
        binding.episodeListing.setVisibility(View.INVISIBLE);
        binding.seasonsListing.setVisibility(View.INVISIBLE);
        binding.seasonsTitle.setVisibility(View.INVISIBLE);
        binding.detailsContainer.setVisibility(View.INVISIBLE);
        binding.noDataFound.setVisibility(View.INVISIBLE);
        binding.assetIcBack.setVisibility(View.VISIBLE);

        // Focusing either main button scrolls back to the top so the buttons and details stay in
        // view together.
        binding.playAsset.setOnFocusChangeListener((v, hasFocus) -> binding.scrollView.smoothScrollTo(0,0));
        binding.playTrailer.setOnFocusChangeListener((v, hasFocus) -> binding.scrollView.smoothScrollTo(0,0));

        // Guests get the sign-in dialog; signed-in users who may watch go to the player, or to an
        // error when no playback URL is known; others go to the rental unlock through checkXl when
        // the asset is TVOD, otherwise to the subscription screen. Sign-in is detected by
        // comparing a stored preference with the logged_in string resource.
        binding.playAsset.setOnClickListener(v -> {
            String loginAccess = Prefs.getPrefInstance()
                    .getValue(context, "login_access", "");
            if(loginAccess.equals(context.getResources().getString(R.string.logged_in))){
                // Loading is turned on before branching; videoSourceError and the dialogs opened
                // by checkXl turn it off again, while the branch that starts the player does not
                // clear it here.
                setLoading(true);
                if (userCanWatch) {
                    if (playbackURL.isEmpty()) {
                        videoSourceError();
                    }
                    else {
                        // Started through the host Activity with request code 1010, so the result
                        // goes to that Activity's onActivityResult; the extras carry the current
                        // episode, its bookmark, poster, titles, description and rating, plus the
                        // whole episode queue, the season list and the selected indices.
                        String description = binding.assetDescription.getText().toString();
                        ((Activity) context).startActivityForResult(new Intent(context, VideoPlayer.class)
                            .putExtra("assetId", assetPath)
                            .putExtra("playBackUrl", playbackURL)
                            .putExtra("bookmarkDuration", bookmarkDuration)
                            .putExtra("posterUrl", posterURL)
                            .putExtra("assetTitle", assetTitle)
                            .putExtra("seasonTitle", selectedSeasonTitle)
                            .putExtra("isXl", isRentedAsset)
                            .putExtra("selectedSeason", selectedSeason)
                            .putExtra("assetDescription", description)
                            .putExtra("queue", queue)
                            .putExtra("certificationTitle", certTitle)
                            .putExtra("seasons", assetCategories)
                            .putExtra("selectedSeasonType", selectedSeasonType)
                            .putExtra("selectedPosition", selectedEpisode), 1010);
                    }
                } else {
                    // For TVOD assets the unlock path is checkXl; every other asset the user
                    // cannot watch leads to the Subscription screen.
                    if(isRentedAsset) checkXl();
                    else startActivity(new Intent(context, Subscription.class));
                }
            } else loginError();
        });
        // The trailer needs both its URL and the path derived from it in getAssetDetails; an
        // unparsable trailer URL leaves trailerPath empty and lands in videoSourceError. It starts
        // with an empty bookmark and the isTrailer flag.
        binding.playTrailer.setOnClickListener(v -> {
            setLoading(true);
            if (trailerURL.isEmpty() || trailerPath.isEmpty()) {
                videoSourceError();
            } else {
                context.startActivity(new Intent(context, VideoPlayer.class)
                        .putExtra("assetId", trailerPath)
                        .putExtra("playBackUrl", trailerURL)
                        .putExtra("bookmarkDuration", "")
                        .putExtra("isXl", isRentedAsset)
                        .putExtra("posterUrl", posterURL)
                        .putExtra("assetTitle", assetTitle)
                        .putExtra("isTrailer", true));
                setLoading(false);
            }
        });
        // Requires sign-in and a connection; the current selected state of the heart image decides
        // whether the remove or the add endpoint is called, with the asset, user id and language
        // (default "1") in a JSON body.
        binding.assetFavorite.setOnClickListener(v -> {
            String loginAccess = Prefs.getPrefInstance()
                    .getValue(context, "login_access", "");
            if(loginAccess.equals(context.getResources().getString(R.string.logged_in))){
                boolean isInternetAvailable = AppUtil.isInternetAvailable(context);
                if(isInternetAvailable) {
                    setLoading(true);
                    // A request already executing is cancelled so only the latest toggle's
                    // response updates the heart.
                    if (favoriteResponseCall != null && favoriteResponseCall.isExecuted()) {
                        favoriteResponseCall.cancel();
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("assetId", assetPath);
                        jsonObject.put("userId", Prefs.getPrefInstance()
                                .getValue(context, "user_id", ""));
                        jsonObject.put("langId", Prefs.getPrefInstance()
                                .getValue(context, "selected_language", "1"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody body = RequestBody.create(jsonObject.toString(),
                            MediaType.parse("application/json"));
                    if(binding.assetFavoriteImage.isSelected()){
                        favoriteResponseCall = APIUtils.getAPIService()
                                .remove_video_favorite(body);
                    }
                    else {
                        favoriteResponseCall = APIUtils.getAPIService()
                                .add_video_favorite(body);
                    }

                    favoriteResponseCall.enqueue(new Callback<AddRemoveFavouriteResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AddRemoveFavouriteResponse> call,
                                               @NonNull retrofit2.Response<AddRemoveFavouriteResponse> response) {
                            // Responses that arrive after the user has left this screen are
                            // dropped, including the loading reset.
                            if(fragmentIsVisible()) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getSuccess()) {
                                        // On success with data the details are reloaded and the
                                        // heart follows the returned status, where 1 means
                                        // selected; a success without data is shown as an error
                                        // with the server message or a generic one.
                                        if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                            getAssetDetails();
                                            int status = response.body().getData().get(0).getStatus();
                                            binding.assetFavoriteImage.setSelected(status == 1);
                                        } else {
                                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                                appManageInterface.showError(response.body().getMessage(), "SERIES_DETAIL_FAVORITES_SUCCESS");
                                            } else {
                                                appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "SERIES_DETAIL_FAVORITES_SUCCESS");
                                            }
                                        }
                                    } else {
                                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                            appManageInterface.showError(response.body().getMessage(), "SERIES_DETAIL_FAVORITES");
                                        } else {
                                            appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "SERIES_DETAIL_FAVORITES");
                                        }
                                    }
                                } else {
                                    // For non-2xx responses the error body's "message" field is
                                    // converted from HTML to plain text; any read or parse problem
                                    // keeps the generic message.
                                    String message = getResources().getString(R.string.something_went_wrong);
                                    if (response.errorBody() != null) {
                                        try {
                                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                                            Spanned spanned = Html.fromHtml(errorObject.getString("message"));
                                            message = spanned.toString();
                                        } catch (JSONException | IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    appManageInterface.showError(message, "SERIES_DETAIL_FAVORITES");
                                }
                                setLoading(false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<AddRemoveFavouriteResponse> call,
                                              @NonNull Throwable t) {
                            t.printStackTrace();
                            if(fragmentIsVisible()) {
                                setLoading(false);
                                appManageInterface.showError(getResources()
                                        .getString(R.string.something_went_wrong), "SERIES_DETAIL_FAVORITES_FAILURE");
                            }
                        }
                    });
                } else {
                    setLoading(false);
                    appManageInterface.showError(getResources()
                            .getString(R.string.no_internet_connection), "SERIES_DETAIL_FAVORITES");
                }
            } else {
                loginError();
            }
        });

        binding.assetIcBack.setOnClickListener(v -> goBack());

        // Focused controls use the rental green for TVOD assets and the normal text colour
        // otherwise, and turn white when focus leaves; isRentedAsset is read at focus time, so it
        // reflects the latest details response.
        binding.assetFavorite.setOnFocusChangeListener((v, hasFocus) ->
            binding.assetFavoriteImage.setImageTintList(ColorStateList.valueOf(
                getResources().getColor(hasFocus ? isRentedAsset ?
                    R.color.xl_green : R.color.text_color : R.color.white))));
        binding.assetIcBack.setOnFocusChangeListener((v, hasFocus) -> {
            binding.back.setImageTintList(ColorStateList.valueOf(
                getResources().getColor(hasFocus ? isRentedAsset ?
                    R.color.xl_green : R.color.text_color : R.color.white)));
            binding.assetBackCount.setTextColor(getResources().getColor(hasFocus ?
                isRentedAsset ? R.color.xl_green : R.color.text_color : R.color.white));
        });

        // Leaving the voucher form restores the scroll view and puts focus back on the play
        // button; disableVoucherFlow triggers this same handler.
        binding.voucher.voucherBack.setOnClickListener(v -> {
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.voucher.voucherContainer.setVisibility(View.GONE);
            binding.playAsset.requestFocus();
        });
        binding.voucher.voucherRedeem.setOnClickListener(v -> redeemVoucher());

        // Starts the loading chain that ends in getAssetDetails for the first or redirected
        // episode.
        getAssetGroupDetails();
    }

    /**
     * Builds its own full-screen dialog rather than using the shared dialog field, so it does not
     * replace one created by showMessage. The positive button opens the OAuth screen; both buttons
     * dismiss.
     */
    private void loginError(){
        setLoading(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        Dialog customDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        customDialog.setContentView(dialogView);
        customDialog.setCancelable(true);

        TextView textView = dialogView.findViewById(R.id.error_text);
        textView.setText(context.getResources().getString(R.string.login_error));

        Button button = dialogView.findViewById(R.id.button_positive);
        button.setText(context.getResources().getString(R.string.sign_in));

        Button buttonNo = dialogView.findViewById(R.id.button_negative);
        buttonNo.setText(context.getResources().getString(R.string.cancel));

        dialogView.findViewById(R.id.button_positive).setOnClickListener(v -> {
            customDialog.dismiss();
            Intent intent = new Intent(context, OAuth.class);
            startActivity(intent);
        });
        dialogView.findViewById(R.id.button_negative).setOnClickListener(v -> customDialog.dismiss());
        dialogView.findViewById(R.id.button_positive).requestFocus();
        customDialog.show();
    }

    /**
     * Same layout as loginError with both buttons only dismissing; loading is cleared first
     * because the play and trailer handlers turn it on before calling this.
     */
    private void videoSourceError(){
        setLoading(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        Dialog customDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        customDialog.setContentView(dialogView);
        customDialog.setCancelable(true);

        TextView textView = dialogView.findViewById(R.id.error_text);
        textView.setText(context.getResources().getString(R.string.video_source_error));

        Button button = dialogView.findViewById(R.id.button_positive);
        button.setText(context.getResources().getString(R.string.yes));

        Button buttonNo = dialogView.findViewById(R.id.button_negative);
        buttonNo.setText(context.getResources().getString(R.string.cancel));

        dialogView.findViewById(R.id.button_positive).setOnClickListener(v -> customDialog.dismiss());
        dialogView.findViewById(R.id.button_negative).setOnClickListener(v -> customDialog.dismiss());
        dialogView.findViewById(R.id.button_positive).requestFocus();
        customDialog.show();
    }

    /**
     * The code must be exactly six characters; a null or differently sized input only shows a
     * message. The request carries the asset, its plan rate as asset_value, the user id, email and
     * country (default "UY"), a fixed platform name and the code.
     */
    private void redeemVoucher() {
        if (binding.voucher.voucherInput.getText() != null && binding.voucher.voucherInput.getText().length() == 6) {
            setLoading(true);
            String code = binding.voucher.voucherInput.getText().toString();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("asset_id", assetPath);
                jsonObject.put("asset_value", planRate);
                jsonObject.put("client_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("client_email", Prefs.getPrefInstance().getValue(context, "user_email", ""));
                jsonObject.put("client_country", Prefs.getPrefInstance().getValue(context, "user_country_code", "UY"));
                jsonObject.put("client_platform", "AndroidTV");
                jsonObject.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(jsonObject.toString(),
                    MediaType.parse("application/json"));

            APIUtils.getAPIService().voucher_redeem(body).enqueue(new Callback<VoucherResponse>() {
                @Override
                public void onResponse(@NonNull Call<VoucherResponse> call,
                                       @NonNull retrofit2.Response<VoucherResponse> response) {
                    // A success carrying a hash continues in hashValidator; a success without a
                    // hash only clears loading; failures show the server message, the error body's
                    // "message" or a generic Spanish message.
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().success()) {
                            if (response.body().getData() != null && response.body().getData().getHash() != null) {
                                hashValidator(response.body().getData().getHash());
                            }
                        } else {
                            if (response.body() != null) showMessage(response.body().getMessage());
                            else showMessage("Error inesperado");
                        }
                    } else if (response.errorBody() != null) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            showMessage(jObjError.getString("message"));
                        } catch (Exception e) {
                            showMessage("Error inesperado");
                        }
                    } else showMessage("Error inesperado");

                    setLoading(false);
                }

                // No explicit loading reset is needed here because showMessage clears it.
                @Override
                public void onFailure(@NonNull Call<VoucherResponse> call, @NonNull Throwable t) {
                    showMessage("Error inesperado");
                }
            });
        } else showMessage("Largo del voucher incorrecto");
    }

    /**
     * Play stays disabled from here until one of the dialog paths re-enables it. A response with
     * text and success "1" offers the redemption on the positive button and the voucher form on
     * the negative one; any other success value offers the voucher form and a cancel. A null body
     * or text, or a network failure, falls back to voucherDialog.
     */
    private void checkXl(){
        setLoading(true);
        binding.playAsset.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            jsonObject.put("tenant", "42");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(),
        MediaType.parse("application/json"));
        APIUtils.getAPIService().check_xl(
            body).enqueue(new Callback<XlResponse>() {
            @Override
            public void onResponse(@NonNull Call<XlResponse> call,
                                   @NonNull retrofit2.Response<XlResponse> response) {
                if(response.body() != null && response.body().getText() != null) {
                    // showMessage stores its dialog in the dialog field and returns the view, so
                    // the buttons configured below dismiss that same dialog.
                    View view = showMessage(response.body().getText());
                    if (response.body().getSuccess().equals("1")) {
                        view.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
                        ((Button) view.findViewById(R.id.button_positive)).setText(R.string.canje_xl);
                        // The confirmation opens a second dialog through showMessage, which
                        // replaces the dialog field, so the inner dismiss closes the confirmation
                        // before redeemXl runs.
                        view.findViewById(R.id.button_positive).setOnClickListener(v -> {
                            dialog.dismiss();
                            View message = showMessage("<b>ACTIVAR PELÍCULA</b><br><br>\"" + assetTitle + "\"");
                            message.findViewById(R.id.button_negative).setVisibility(View.GONE);
                            message.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
                            ((Button) message.findViewById(R.id.button_positive)).setText(R.string.activate);
                            message.findViewById(R.id.button_positive).setOnClickListener(v1 -> {
                                dialog.dismiss();
                                redeemXl();
                            });
                        });
                        ((Button)view.findViewById(R.id.button_negative)).setText(R.string.activate_code);
                        view.findViewById(R.id.button_negative).setOnClickListener(v -> {
                            dialog.dismiss();
                            showVoucherView();
                        });
                    }
                    else {
                        ((Button) view.findViewById(R.id.button_positive)).setText(R.string.activate_code);
                        view.findViewById(R.id.button_positive).setOnClickListener(v -> {
                            dialog.dismiss();
                            showVoucherView();
                        });
                        view.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
                        ((Button) view.findViewById(R.id.button_negative)).setText(R.string.cancel);
                        // Only this cancel path re-enables play directly; showVoucherView
                        // re-enables it on the paths that open the voucher form.
                        view.findViewById(R.id.button_negative).setOnClickListener(v -> {
                            binding.playAsset.setEnabled(true);
                            dialog.dismiss();
                        });
                    }
                }
                else voucherDialog();
                setLoading(false);
            }
            @Override
            public void onFailure(@NonNull Call<XlResponse> call, @NonNull Throwable t) {
                voucherDialog();
                setLoading(false);
            }
        });
    }

    /**
     * Sends the user id, the same tenant value as checkXl, the asset, the public IP from AppUtil
     * and the platform name. Any non-null text is kept in messageXl; success "1" creates an order
     * whose id is the locally computed hash with the XL payment type, and every other outcome
     * shows the text or a generic error.
     */
    private void redeemXl(){
        setLoading(true);
        String assetIP = AppUtil.getPublicIp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            jsonObject.put("tenant", "42");
            jsonObject.put("assetid", assetPath);
            jsonObject.put("ipaddress", assetIP);
            jsonObject.put("client_platform", "AndroidTV");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(),
        MediaType.parse("application/json"));

        APIUtils.getAPIService().redeem_xl(
            body).enqueue(new Callback<RedeemResponse>() {
            @Override
            public void onResponse(@NonNull Call<RedeemResponse> call,
                                   @NonNull retrofit2.Response<RedeemResponse> response) {
                if(response.body() != null && response.body().getText() != null) {
                    messageXl = response.body().getText();
                    // The success flag is compared as the string "1", so any other value,
                    // including an empty one, takes the error branch.
                    if (response.body().getSuccess().equals("1")) {
                        createOrder(getHash(), true);
                    }
                    else {
                        setLoading(false);
                        showMessage(response.body().getText());
                    }
                }
                else {
                    setLoading(false);
                    showMessage(getString(R.string.something_went_wrong));
                }
            }
            @Override
            public void onFailure(@NonNull Call<RedeemResponse> call, @NonNull Throwable t) {
                showMessage(getString(R.string.something_went_wrong));
                setLoading(false);
            }
        });
    }

    /**
     * Compares the hash returned by the voucher service with one computed from the same asset,
     * user and plan rate; only a match creates an order, so a change in any of those inputs
     * between request and response makes the check fail.
     */
    private void hashValidator(String hashToValidate) {
        if (hashToValidate.equals(getHash())) createOrder(hashToValidate, false);
        else showMessage(getString(R.string.something_went_wrong));
    }

    /**
     * SHA-256 through AppUtil of a fixed prefix followed by assetPath, the user id and planRate,
     * joined without separators; identical inputs give an identical hash, which also serves as the
     * order id.
     */
    private String getHash() {
        String d = "YOUR_HASH_SALT" + assetPath + Prefs.getPrefInstance().getValue(context, "user_id", "") + planRate;
        return AppUtil.getSha256Hash(d);
    }

    /**
     * Posts a recurring-flagged order for the current asset with the hash as order id, the plan id
     * and rate, the user's name and email, paymentMethod "vouchers" and device type "2". Success
     * needs a non-empty message; then the asset is recorded through Filmity.addVoucherRedeemed,
     * the voucher form closes, play is re-enabled and focused, a confirmation is shown, watch
     * rights are rechecked and a purchase event is logged.
     */
    private void createOrder(String voucherHash, boolean isXL) {
        boolean isInternetAvailable = AppUtil.isInternetAvailable(context);
        if (isInternetAvailable) {
            setLoading(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("assetId", assetPath);
                jsonObject.put("orderId", voucherHash);
                jsonObject.put("userId", Prefs.getPrefInstance()
                        .getValue(context, "user_id", ""));
                jsonObject.put("subscriptionId", planId);
                jsonObject.put("isRecurring", 1);
                jsonObject.put("billingName", Prefs.getPrefInstance()
                        .getValue(context, "user_name", ""));
                jsonObject.put("billingEmail", Prefs.getPrefInstance()
                        .getValue(context, "user_email", ""));
                jsonObject.put("status", "Active");
                jsonObject.put("amount", planRate);
                jsonObject.put("description", assetTitle);
                jsonObject.put("isActive", 1);
                jsonObject.put("paymentMethod", "vouchers");
                jsonObject.put("deviceTypeId", "2");
                jsonObject.put("langId", Prefs.getPrefInstance()
                        .getValue(context, "selected_language", "1"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(jsonObject.toString(),
                    MediaType.parse("application/json"));
            APIUtils.getAPIService().make_order(
                    body).enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(@NonNull Call<BasicResponse> call,
                                       @NonNull retrofit2.Response<BasicResponse> response) {
                    if(fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isSuccess()) {
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    Filmity.addVoucherRedeemed(assetPath);
                                    binding.scrollView.setVisibility(View.VISIBLE);
                                    binding.voucher.voucherContainer.setVisibility(View.GONE);
                                    binding.playAsset.setEnabled(true);
                                    binding.playAsset.requestFocus();
                                    // messageXl is written only by redeemXl; until then the
                                    // built-in confirmation is shown.
                                    String message = messageXl.isEmpty() ? "¡Todo listo!<br>Puedes disfrutar de tu película por 48hs" : messageXl;
                                    showMessage(message);
                                    // checkUserCanWatch updates userCanWatch and the button
                                    // asynchronously once the server confirms the right.
                                    checkUserCanWatch();
                                    Bundle voucherBundle = new Bundle();
                                    voucherBundle.putString("order_id", voucherHash);
                                    voucherBundle.putString("item_id", assetPath);
                                    voucherBundle.putString("item_description", assetTitle);
                                    voucherBundle.putString("price", planRate);
                                    // payment_type separates the XL redemption path from the
                                    // voucher code path in the purchase event.
                                    voucherBundle.putString("payment_type", isXL ? "Canje XL" : "voucher");
                                    analytics.logEvent("purchase", voucherBundle);
                                } else {
                                    appManageInterface.showError(getResources()
                                            .getString(R.string.something_went_wrong), "ORDER_SUCCESS");
                                }
                            } else {
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    appManageInterface.showError(response.body().getMessage(), "ORDER");
                                } else {
                                    appManageInterface.showError(getResources()
                                            .getString(R.string.something_went_wrong), "ORDER");
                                }
                            }
                        } else {
                            String message = getResources().getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    JSONObject errorObject = new JSONObject(response.errorBody().string());
                                    Spanned spanned = Html.fromHtml(errorObject.getString("message"));
                                    message = spanned.toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(message, "ORDER");
                        }
                        setLoading(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call,
                                      @NonNull Throwable t) {
                    t.printStackTrace();
                    if(fragmentIsVisible()) {
                        setLoading(false);
                        appManageInterface.showError(getResources()
                                .getString(R.string.something_went_wrong), "ORDER");
                    }
                }
            });
        } else {
            setLoading(false);
            appManageInterface.showError(getResources()
                    .getString(R.string.no_internet_connection), "ORDER");
        }
    }

    /**
     * Rereads the asset details only to learn whether the user may now watch; userCanWatch is set
     * to true when the first item is premium (1) and its user-can-watch flag is 1, and is never
     * set back to false here. A random number from 0 to 998 is sent under "r"; a failure is only
     * logged.
     */
    public void checkUserCanWatch() {
        Random r = new Random();
        int random = r.nextInt(999);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Prefs.getPrefInstance()
                    .getValue(context, "user_id", ""));
            jsonObject.put("deviceTypeId", "2");
            jsonObject.put("langId", Prefs.getPrefInstance()
                    .getValue(context, "selected_language", "1"));
            jsonObject.put("r", random);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        // Unlike getAssetDetails this call sends the literal device type "2" and does not show
        // loading or errors.
        APIUtils.getAPIService().get_asset_details(
                assetPath, jsonData)
                .enqueue(new Callback<AssetDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AssetDetailResponse> call,
                                           @NonNull retrofit2.Response<AssetDetailResponse> response) {
                        if(fragmentIsVisible() && response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()
                                        && response.body().getData().get(0).isPremium() == 1
                                        && response.body().getData().get(0).isCasUserWatchAsset() == 1) {
                                    binding.playAssetText.setText(context.getResources().getString(R.string.play_movie));
                                    binding.playAssetIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_icon));
                                    userCanWatch = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AssetDetailResponse> call,
                                          @NonNull Throwable t) {
                        Log.d("voucher_info", "checkUserCanWatch call failed");
                    }
                });
    }

    /**
     * Fetches the series by seriesPath. With seasons it stores them in assetCategories, builds the
     * single-row season strip and loads season 0, or, when isRedirected, searches the seasons for
     * episodePath through checkEpisode instead. Without seasons it shows only the series
     * description and image and hides the metadata, play and favourite controls.
     */
    public void getAssetGroupDetails() {
        boolean isInternetAvailable = AppUtil.isInternetAvailable(context);
        if (isInternetAvailable) {
            setLoading(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("path", seriesPath);
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("langId", Prefs.getPrefInstance()
                        .getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonData = jsonObject.toString();
            APIUtils.getAPIService().get_series_details(
                    jsonData).enqueue(new Callback<AssetGroupResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetGroupResponse> call,
                                       @NonNull retrofit2.Response<AssetGroupResponse> response) {
                    if(fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    assetGroupData = response.body().getData().get(0);
                                    if (assetGroupData != null) {
                                        if (assetGroupData.getAssetCategory() != null && !assetGroupData.getAssetCategory().isEmpty()) {
                                            assetCategories = assetGroupData.getAssetCategory();
                                            // checkEpisode runs before seasonsAdapter is assigned
                                            // below; its response arrives in a later main-thread
                                            // callback, by which time the adapter exists for
                                            // onSeasonSelected.
                                            if (isRedirected) checkEpisode(assetGroupData.getAssetCategory(), 0);

                                            binding.seasonsListing.setNumRows(1);
                                            binding.seasonsListing.setRowHeight(context.getResources()
                                                    .getDimensionPixelSize(R.dimen.item_height));
                                            seasonsAdapter = new SeasonsListingAdapter(context,
                                                    assetGroupData.getAssetCategory());
                                            binding.seasonsListing.setAdapter(seasonsAdapter);
                                            // Removing the old decoration before adding the new
                                            // one keeps padding from stacking when the series is
                                            // loaded again.
                                            if (binding.seasonsListing.getItemDecorationCount() != 0)
                                                binding.seasonsListing.removeItemDecorationAt(0);
                                            binding.seasonsListing.addItemDecoration(new RecyclerView.ItemDecoration() {
                                                @Override
                                                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                                                           @NonNull RecyclerView parent,
                                                                           @NonNull RecyclerView.State state) {
                                                    // Only the first item gets left padding and only the
                                                    // last gets right padding, both from the dp16
                                                    // dimension; a single item gets both.
                                                    int position = parent.getChildAdapterPosition(view);
                                                    boolean isLastPosition = position == state.getItemCount() - 1;
                                                    if (isLastPosition) {
                                                        outRect.right = AppUtil.convertDpToPixel((int) context.getResources()
                                                                .getDimension(R.dimen.dp16), context);
                                                    }
                                                    if (position == 0) {
                                                        outRect.left = AppUtil.convertDpToPixel((int) context.getResources()
                                                                .getDimension(R.dimen.dp16), context);
                                                    }
                                                }
                                            });
                                            binding.seasonsListing.setVisibility(View.VISIBLE);
                                            binding.seasonsTitle.setVisibility(View.VISIBLE);
                                            if (!isRedirected) loadEpisodeListing(0);
                                        } else {
                                            binding.assetDate.setVisibility(View.GONE);
                                            binding.dateDivider.setVisibility(View.GONE);
                                            binding.assetDuration.setVisibility(View.GONE);
                                            binding.durationDivider.setVisibility(View.GONE);
                                            binding.assetContentRating.setVisibility(View.GONE);
                                            binding.assetGenre.setVisibility(View.GONE);
                                            binding.playAsset.setVisibility(View.INVISIBLE);
                                            binding.assetFavorite.setVisibility(View.INVISIBLE);
                                            binding.castContainer.setVisibility(View.GONE);
                                            if (assetGroupData.getDescription() != null && !assetGroupData.getDescription().isEmpty()) {
                                                binding.assetDescription.setText(Html.fromHtml(assetGroupData.getDescription().trim()));
                                            } else {
                                                binding.assetDescription.setVisibility(View.GONE);
                                            }
                                            // The image path has one segment substituted before
                                            // loading; getAssetDetails and setNoDataFound apply
                                            // the same substitution to their images.
                                            String url = assetGroupData.getHorizontalFilePath();
                                            if (url != null) {
                                                url = url.replace("garnenor-content", "filmity-content");
                                            }
                                            // Loaded with the application context so the request
                                            // is not tied to this fragment; a quarter-size
                                            // thumbnail appears first, the full image cross-fades
                                            // in, and a black background is used on error.
                                            Glide.with(Filmity.applicationContext)
                                                    .load(url)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .fitCenter()
                                                    .transform(new CropCarousel())
                                                    .thumbnail(0.25f)
                                                    .transition(DrawableTransitionOptions.withCrossFade())
                                                    .error(R.drawable.background_black)
                                                    .into(binding.assetImage);
                                            binding.detailsContainer.setVisibility(View.VISIBLE);
                                        }
                                        setLoading(false);
                                    } else {
                                        setLoading(false);
                                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                            appManageInterface.showError(response.body().getMessage(), "SERIES_DETAIL");
                                        } else {
                                            appManageInterface.showError(getResources()
                                                    .getString(R.string.something_went_wrong), "SERIES_DETAIL");
                                        }
                                    }
                                } else {
                                    setLoading(false);
                                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                        appManageInterface.showError(response.body().getMessage(), "SERIES_DETAIL");
                                    } else {
                                        appManageInterface.showError(getResources()
                                                .getString(R.string.something_went_wrong), "SERIES_DETAIL");
                                    }
                                }
                            } else {
                                setLoading(false);
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    appManageInterface.showError(response.body().getMessage(), "SERIES_DETAIL");
                                } else {
                                    appManageInterface.showError(getResources()
                                            .getString(R.string.something_went_wrong), "SERIES_DETAIL");
                                }
                            }
                        } else {
                            setLoading(false);
                            String message = getResources()
                                    .getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    JSONObject errorObject = new JSONObject(response.errorBody().string());
                                    Spanned spanned = Html.fromHtml(errorObject.getString("message"));
                                    message = spanned.toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(message, "SERIES_DETAIL");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetGroupResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    if(fragmentIsVisible()) {
                        setLoading(false);
                        appManageInterface.showError(getResources()
                                .getString(R.string.something_went_wrong), "SERIES_DETAIL");
                    }
                }
            });
        } else {
            setLoading(false);
            appManageInterface.showError(getResources()
                    .getString(R.string.no_internet_connection), "SERIES_DETAIL");
        }
    }

    /**
     * Lists up to 100 items of season pos and looks for one whose path equals episodePath,
     * recursing into pos + 1 when the season is empty or has no match and stopping after the last
     * season. The loop does not break, so a later duplicate path wins. A match in season 0 loads
     * the listing directly; otherwise the seasons adapter is asked to select that season.
     */
    private void checkEpisode(List<AssetCategoryData> seasons, int pos){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
            jsonObject.put("path", seasons.get(pos).getPath());
            jsonObject.put("type", "asset_category");
            jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();

        // The 0 and 100 passed with the query are the same pair getEpisodeListing uses, so the
        // search sees the same episodes that the listing will show.
        APIUtils.getAPIService().get_season_category_listing(
                jsonData, 0, 100)
                .enqueue(new Callback<AssetDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AssetDetailResponse> call,
                                           @NonNull retrofit2.Response<AssetDetailResponse> response) {
                        if(fragmentIsVisible() && response.isSuccessful() && response.body() != null
                                && response.body().getSuccess()){
                            if(response.body().getData() != null && !response.body().getData().isEmpty()) {
                                // The search and any follow-up load only happen when episodePath
                                // is non-empty.
                                if (episodePath != null && !episodePath.isEmpty()) {
                                    int i = 0;
                                    for (AssetDetailsData data : response.body().getData()) {
                                        if (data.getPath().equals(episodePath)) {
                                            // With isFromSearch the episode index becomes 0, so
                                            // only the season of the match is kept.
                                            selSeason = pos; selEpisode = isFromSearch ? 0 : i;
                                        }
                                        i++;
                                    }
                                    if(selSeason != -1 && selEpisode != -1) {
                                        selectedSeason = selSeason;
                                        selectedEpisode = selEpisode;
                                        Log.i("group_info", "selectedSeason: " + selectedSeason + ", selectedEpisode: " + selectedEpisode);
                                        if(selectedSeason == 0) loadEpisodeListing(selectedSeason);
                                        else seasonsAdapter.onSeasonSelected(selectedSeason);
                                    }
                                    else if (pos + 1 < seasons.size()) checkEpisode(seasons, pos + 1);
                                }
                            } else if (pos + 1 < seasons.size()) checkEpisode(seasons, pos + 1);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AssetDetailResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        if(fragmentIsVisible()) {
                            setLoading(false);
                            appManageInterface.showError(getResources()
                                    .getString(R.string.something_went_wrong), "SERIES_DETAIL");
                        }
                    }
                });
    }

    /**
     * Asks whether to rent the asset, quoting its title with HTML curly quotes; the positive
     * button opens the voucher form and the negative one dismisses. Play is re-enabled here
     * because checkXl disabled it.
     */
    private void voucherDialog() {
        View dialogView = showMessage(context.getResources().getString(R.string.transactional_vod_message)
                .toUpperCase() + " &ldquo;" + assetTitle + "&rdquo;?");
        dialogView.findViewById(R.id.button_positive).setOnClickListener(v -> {
            dialog.dismiss();
            showVoucherView();
        });
        dialogView.findViewById(R.id.button_negative).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.button_positive).requestFocus();
        ((Button) dialogView.findViewById(R.id.button_positive)).setText(context.getResources().getString(R.string.voucher).toUpperCase(Locale.ROOT));
        ((Button) dialogView.findViewById(R.id.button_negative)).setText(context.getResources().getString(R.string.cancel).toUpperCase(Locale.ROOT));
        binding.playAsset.setEnabled(true);
    }

    /**
     * Puts the plan rate beside the input, swaps the scroll view for the form and focuses the
     * input so the remote can type at once.
     */
    private void showVoucherView() {
        binding.voucher.voucherValue.setText(planRate + " - ");
        binding.voucher.voucherContainer.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);
        binding.voucher.voucherInput.requestFocus();
        binding.playAsset.setEnabled(true);
    }

    /**
     * Reads the first 50 characters of an MPD manifest, takes the second space-separated token and
     * the text between its first pair of double quotes, and drops "PT". Example:
     * mediaPresentationDuration="PT1H32M10.5S" gives "1H32M10.5S"; the part before "M" is "1H32",
     * so 60 + 32 = 92, returning "92 Min" and setting duration_in_seconds to 5520. "PT45.2S" gives
     * "45 Seg"; anything else gives "".
     */
    private String duration_from_MPD(String mpd_to_parse){
        String duration;
        String mpd_substring = mpd_to_parse.substring(0, 50).split(" ")[1].split("\"")[1];
        duration = mpd_substring.replace("PT", "");
        if(duration.contains("M")){
            int dur_min = 0;
            String dur_temp = duration.split("M")[0];
            if(dur_temp.contains("H")){
                dur_min = Integer.parseInt(dur_temp.split("H")[0]) * 60;
                dur_min += Integer.parseInt(dur_temp.split("H")[1]);
            } else dur_min = Integer.parseInt(dur_temp);
            duration = dur_min + " Min"; duration_in_seconds = dur_min * 60;
            // The progress bar is recomputed now that a real length in seconds is known.
            setProgress();
        }
        else if(duration.contains(".")) duration = duration.split("\\.")[0] + " Seg";
        else duration = "";

        return duration;
    }

    /**
     * When the duration is not cached, it chains get_video_drm, then get_pre_play_details on the
     * returned URL, then get_asset_mpd on the "playURL" field of that JSON, and parses the
     * manifest. The labels are hidden first so a previous episode's duration does not stay on
     * screen while the lookup runs.
     */
    private void getAssetDuration(){

        //First check if asset durations hash map has the duration
        //If yes, then use it, if no, then make an API call to get the duration
        binding.assetDuration.setVisibility(View.GONE);
        binding.durationDivider.setVisibility(View.GONE);
        if(assetDurations.containsKey(assetPath)) {
            binding.assetDuration.setText(assetDurations.get(assetPath));
            binding.assetDuration.setVisibility(View.VISIBLE);
            binding.durationDivider.setVisibility(View.VISIBLE);
        } else {
            if (AppUtil.isInternetAvailable(context)) {
                APIUtils.getAPIService().get_video_drm(assetPath).enqueue(new Callback<VideoDrmResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<VideoDrmResponse> call,
                                           @NonNull retrofit2.Response<VideoDrmResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() &&
                                response.body().getVideoDrmData() != null && response.body().getVideoDrmData().getUrl() != null &&
                                !response.body().getVideoDrmData().getUrl().isEmpty()) {
                            String url = response.body().getVideoDrmData().getUrl();

                            APIUtils.getAPIService().get_pre_play_details(url).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(@NonNull Call<String> call, @NonNull retrofit2.Response<String> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body());
                                            if (jsonObject.has("playURL")) {
                                                String playURL = jsonObject.getString("playURL");

                                                APIUtils.getAPIService().get_asset_mpd(playURL).enqueue(new Callback<String>() {
                                                    @Override
                                                    public void onResponse(@NonNull Call<String> call, @NonNull retrofit2.Response<String> response) {
                                                        // Only this last step checks visibility, since it is
                                                        // the only one that touches views.
                                                        if (response.isSuccessful() && response.body() != null && fragmentIsVisible()) {
                                                            String duration_from_MPD = duration_from_MPD(response.body());
                                                            // Requiring more than one character rejects the
                                                            // empty string returned for an unrecognised format,
                                                            // so nothing is cached or shown in that case.
                                                            if (duration_from_MPD.length() > 1) {
                                                                assetDuration = duration_from_MPD;
                                                                assetDurations.put(assetPath, assetDuration);
                                                                binding.assetDuration.setText(assetDuration);
                                                                binding.assetDuration.setVisibility(View.VISIBLE);
                                                                binding.durationDivider.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                                                        Log.i("mpd_info", "error getting MPD");
                                                    }
                                                });
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                                    Log.i("mpd_info", "error getting play URL");
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VideoDrmResponse> call, @NonNull Throwable t) {
                        Log.i("mpd_info", "error getting pre-play URL");
                    }
                });
            }
        }

    }

    /**
     * Fills genres, air date, description, poster, favourite state, titles, rating, playback and
     * trailer URLs, bookmark progress, plan data, rental state and the live badge from the first
     * returned item. The duration and cast lookups start first and run alongside, and the details
     * container stays hidden until the response fills it.
     */
    public void getAssetDetails() {
        boolean isInternetAvailable = AppUtil.isInternetAvailable(context);
        if (isInternetAvailable) {
            getAssetDuration();
            getAssetCastDetails();
            binding.detailsContainer.setVisibility(View.INVISIBLE);
            binding.assetProgressContainer.setVisibility(View.GONE);
            setLoading(true);

            // A random number from 0 to 998 is sent under "r" with the user, device type and
            // language.
            Random r = new Random();
            int random = r.nextInt(999);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", Prefs.getPrefInstance()
                        .getValue(context, "user_id", ""));
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("langId", Prefs.getPrefInstance()
                        .getValue(context, "selected_language", "1"));
                jsonObject.put("r", random);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonData = jsonObject.toString();

            APIUtils.getAPIService().get_asset_details(
                    assetPath, jsonData)
                    .enqueue(new Callback<AssetDetailResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AssetDetailResponse> call,
                                               @NonNull retrofit2.Response<AssetDetailResponse> response) {
                            if(fragmentIsVisible()) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getSuccess()) {
                                        if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                            genreList = response.body().getData().get(0).getGenre();
                                            if (genreList != null && !genreList.isEmpty()) {
                                                SpannableStringBuilder builder = new SpannableStringBuilder("");
                                                // At most three genres are joined by ", ": with five
                                                // genres A to E the text becomes "A, B, C", and no
                                                // separator follows the last one shown.
                                                for (int i = 0; i < Math.min(genreList.size(), 3); i++) {
                                                    builder.append(genreList.get(i).getGenreName());
                                                    if (i != Math.min(genreList.size(), 3) - 1) {
                                                        builder.append(", ");
                                                    }
                                                    binding.assetGenre.setText(builder, TextView.BufferType.SPANNABLE);
                                                    binding.assetGenre.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                binding.assetGenre.setVisibility(View.GONE);
                                            }
                                            if (response.body().getData().get(0).getAirStartDate() != null &&
                                                    !response.body().getData().get(0).getAirStartDate().equals("")) {
                                                try {
                                                    // The air date is parsed with the pattern
                                                    // yyyy-MM-dd'T'HH:mm:ss and formatted as an
                                                    // upper-cased Spanish "MMM dd, yyyy"; a parse
                                                    // failure hides the date and its divider.
                                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("ES"));
                                                    Date date = df.parse(response.body().getData().get(0).getAirStartDate());
                                                    if (date != null) {
                                                        df = new SimpleDateFormat("MMM dd, yyyy", new Locale("ES"));
                                                        String startDate = df.format(date.getTime()).toUpperCase();
                                                        binding.assetDate.setText(startDate);
                                                    }
                                                    binding.assetDate.setVisibility(View.GONE);
                                                    binding.dateDivider.setVisibility(View.GONE);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    binding.assetDate.setVisibility(View.GONE);
                                                    binding.dateDivider.setVisibility(View.GONE);
                                                }
                                            } else {
                                                binding.assetDate.setVisibility(View.GONE);
                                                binding.dateDivider.setVisibility(View.GONE);
                                            }
                                            if (response.body().getData().get(0).getDescription() != null && !response
                                                    .body().getData().get(0).getDescription().isEmpty()) {
                                                binding.assetDescription.setText(Html
                                                        .fromHtml(response.body().getData().get(0).getDescription().trim()));
                                            } else {
                                                binding.assetDescriptionReadMore.setVisibility(View.GONE);
                                                binding.assetDescription.setVisibility(View.GONE);
                                            }
                                            // The poster loads with the same substitution and
                                            // Glide options as the series image, while posterURL
                                            // passed to the player is the horizontal path without
                                            // substitution.
                                            String posterPath = response.body().getData().get(0).getVodOrLivePosterImageFilePath();
                                            if (posterPath != null) {
                                                posterPath = posterPath.replace("garnenor-content", "filmity-content");
                                            }
                                            Glide.with(Filmity.applicationContext)
                                                    .load(posterPath)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .fitCenter()
                                                    .transform(new CropCarousel())
                                                    .thumbnail(0.25f)
                                                    .transition(DrawableTransitionOptions.withCrossFade())
                                                    .error(R.drawable.background_black)
                                                    .into(binding.assetImage);
                                            binding.assetFavoriteImage.setSelected(response.body().getData().get(0).getIsUserLikes() == 1);
                                            // assetTitle first holds the trimmed group name to
                                            // choose the heading: when the episode label already
                                            // contains it, or it contains "SVOD" or "TVOD", only
                                            // the label is shown; otherwise both are. Example:
                                            // group "Show" with label "Show - Ep 1" shows only the
                                            // label.
                                            assetTitle = response.body().getData().get(0).getAssetGroup().get(0).getAssetGroupName().trim();
                                            String episodeTitle = response.body().getData().get(0).getLabel().trim();
                                            if (episodeTitle.contains(assetTitle) || assetTitle.contains("SVOD") || assetTitle.contains("TVOD")) {
                                                binding.episodeTitle.setText(episodeTitle);
                                                binding.assetTitle.setVisibility(View.GONE);
                                            } else {
                                                binding.assetTitle.setText(assetTitle);
                                                binding.assetTitle.setVisibility(View.VISIBLE);
                                                binding.episodeTitle.setText(episodeTitle);
                                            }
                                            if(response.body().getData().get(0).getCertification() != null
                                                    && !response.body().getData().get(0).getCertification().isEmpty()) {
                                                certTitle = response.body().getData().get(0).getCertification().get(0).getCertificationName();
                                                // AppUtil.getCertDescription returns an array whose
                                                // first element is shown as the rating text;
                                                // certTitle is also sent to the player.
                                                binding.assetContentRating.setText(AppUtil.getCertDescription(certTitle)[0], TextView.BufferType.SPANNABLE);
                                                binding.assetContentRating.setVisibility(View.VISIBLE);
                                            } else {
                                                binding.assetContentRating.setVisibility(View.GONE);
                                            }
                                            // From here on assetTitle is the episode label, which
                                            // the player, the rental dialogs, the order and
                                            // analytics receive.
                                            assetTitle = response.body().getData().get(0).getLabel();
                                            playbackURL = response.body().getData().get(0).getPlaybackUrl();
                                            // The bookmark and apiDuration are updated only when a
                                            // bookmark exists; otherwise the bookmark resets to
                                            // "0" and apiDuration keeps its previous value, while
                                            // the progress bar stays hidden from the start of this
                                            // method.
                                            if (response.body().getData().get(0).getBookmarkDuration() != null) {
                                                bookmarkDuration = response.body().getData().get(0).getBookmarkDuration();
                                                apiDuration = response.body().getData().get(0).getDuration();
                                                setProgress();
                                            } else {
                                                bookmarkDuration = "0";
                                            }
                                            posterURL = response.body().getData().get(0).getHorizontalFilePath();
                                            // A geo status of 0 hides play, trailer and favourite
                                            // and shows the geo restriction notice instead.
                                            if (response.body().getData().get(0).isGeoStatus() == 0) {
                                                binding.playAsset.setVisibility(View.INVISIBLE);
                                                binding.playTrailer.setVisibility(View.INVISIBLE);
                                                binding.assetFavorite.setVisibility(View.INVISIBLE);
                                                binding.geoRestriction.setVisibility(View.VISIBLE);
                                            } else {
                                                binding.geoRestriction.setVisibility(View.GONE);
                                                if (response.body().getData().get(0).getMapTrailerVideo() != null
                                                        && !response.body().getData().get(0).getMapTrailerVideo().equals("")) {
                                                    trailerURL = response.body().getData().get(0).getMapTrailerVideo();
                                                    try {
                                                        // The trailer path is the last path segment before
                                                        // ".m3u8": "a/b/clip7.m3u8" gives "clip7". A URL
                                                        // without ".m3u8" makes indexOf return -1, substring
                                                        // throws, and trailerPath becomes "".
                                                        trailerPath = trailerURL.substring(0, trailerURL.indexOf(".m3u8"));
                                                        trailerPath = trailerPath.substring(trailerPath.lastIndexOf("/") + 1);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        trailerPath = "";
                                                    }
                                                    binding.playTrailer.setVisibility(View.VISIBLE);
                                                } else {
                                                    binding.playTrailer.setVisibility(View.GONE);
                                                }
                                            }
                                            planId = response.body().getData().get(0).getPlanId();
                                            planRate = response.body().getData().get(0).getPlanRate();
                                            // A decimal comma becomes a dot, so "4,99" becomes
                                            // "4.99"; this string is sent in voucher and order
                                            // requests, hashed and logged.
                                            if(planRate != null && planRate.contains(",")) {
                                                planRate = planRate.replace(",", ".");
                                            }
                                            planType = response.body().getData().get(0).getPlanType();
                                            // Compared ignoring case, so "tvod" counts as rented
                                            // as well.
                                            isRentedAsset = planType != null && planType.equalsIgnoreCase("TVOD");
                                            userCanWatch = response.body().getData().get(0).isCasUserWatchAsset() == 1;
                                            // Filmity.getVouchersRedeemed holds assets ordered
                                            // through createOrder; if the details still deny
                                            // watching such an asset, a separate recheck runs.
                                            if (!userCanWatch && Filmity.getVouchersRedeemed().contains(assetPath)) {
                                                checkUserCanWatch();
                                            }
                                            // Rented assets the user cannot watch yet show the
                                            // rent label and icon; all others show play.
                                            binding.playAssetText.setText(context.getResources()
                                                    .getString(isRentedAsset && !userCanWatch ? R.string.rent_now : R.string.play_movie));
                                            binding.playAssetIcon.setImageDrawable(getResources()
                                                    .getDrawable(isRentedAsset && !userCanWatch ? R.drawable.ic_xl_icon : R.drawable.ic_play_icon));
                                            setColors();
                                            // The live badge appears when the content type,
                                            // trimmed and compared ignoring case, equals the
                                            // live_text string resource.
                                            if (response.body().getData().get(0).getContentType() != null &&
                                                    response.body().getData().get(0).getContentType().trim().equalsIgnoreCase(context.getResources().getString(R.string.live_text))) {
                                                binding.live.setVisibility(View.VISIBLE);
                                            } else {
                                                binding.live.setVisibility(View.GONE);
                                            }
                                            binding.detailsContainer.setVisibility(View.VISIBLE);
                                            binding.playAsset.requestFocus();
                                            setLoading(false);
                                        } else {
                                            setLoading(false);
                                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                                appManageInterface.showError(response.body().getMessage(), "SERIES_ASSET_DETAIL");
                                            } else {
                                                appManageInterface.showError(getResources()
                                                        .getString(R.string.something_went_wrong), "SERIES_ASSET_DETAIL");
                                            }
                                        }
                                    } else {
                                        setLoading(false);
                                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                            appManageInterface.showError(response.body().getMessage(), "SERIES_ASSET_DETAIL");
                                        } else {
                                            appManageInterface.showError(getResources()
                                                    .getString(R.string.something_went_wrong), "SERIES_ASSET_DETAIL");
                                        }
                                    }
                                } else {
                                    setLoading(false);
                                    String message = getResources()
                                            .getString(R.string.something_went_wrong);
                                    if (response.errorBody() != null) {
                                        try {
                                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                                            Spanned spanned = Html.fromHtml(errorObject.getString("message"));
                                            message = spanned.toString();
                                        } catch (JSONException | IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    appManageInterface.showError(message, "SERIES_ASSET_DETAIL");
                                }
                            }
                            // These run for every response that reaches onResponse, visible or not
                            // and successful or not; a network failure leaves episodeLoaded
                            // unchanged.
                            episodeLoaded = true;
                            sendAnalytics();
                        }

                        @Override
                        public void onFailure(@NonNull Call<AssetDetailResponse> call, @NonNull Throwable t) {
                            t.printStackTrace();
                            if(fragmentIsVisible()) {
                                setLoading(false);
                                appManageInterface.showError(getResources()
                                        .getString(R.string.something_went_wrong), "SERIES_ASSET_DETAIL");
                            }
                        }
                    });
        } else {
            setLoading(false);
            appManageInterface.showError(getResources()
                    .getString(R.string.no_internet_connection), "SERIES_ASSET_DETAIL");
        }
    }

    /**
     * Switches the date, duration, genre, buttons, rating background and dividers between the
     * rental palette and the default one, and passes the same flag to the season adapter through
     * setXl so its items match.
     */
    private void setColors(){
        binding.assetDate.setTextColor(context.getResources().getColor(isRentedAsset ? R.color.xl_green : R.color.text_color));
        binding.assetDuration.setTextColor(context.getResources().getColor(isRentedAsset ? R.color.xl_green : R.color.text_color));
        binding.assetGenre.setTextColor(context.getResources().getColor(isRentedAsset ? R.color.xl_green : R.color.text_color));
        binding.playAsset.setBackground(ContextCompat.getDrawable(context, isRentedAsset ? R.drawable.selector_button_xl : R.drawable.selector_button_primary));
        binding.playTrailer.setBackground(ContextCompat.getDrawable(context, isRentedAsset ? R.drawable.selector_button_secondary_xl : R.drawable.selector_button_secondary));
        binding.assetContentRating.setBackground(ContextCompat.getDrawable(context, isRentedAsset ? R.drawable.background_epg_xl : R.drawable.background_epg));
        binding.dateDivider.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(isRentedAsset ? R.color.xl_green : R.color.text_color)));
        binding.durationDivider.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(isRentedAsset ? R.color.xl_green : R.color.text_color)));
        binding.contentRatingDivider.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(isRentedAsset ? R.color.xl_green : R.color.text_color)));
        if(binding.seasonsListing.getAdapter() != null) ((SeasonsListingAdapter) binding.seasonsListing.getAdapter()).setXl(isRentedAsset);
    }

    /**
     * Shows a resume bar when bookmarkDuration parses to more than 0. The length defaults to 7200
     * seconds, is replaced by duration_in_seconds when known, and by apiDuration parsed as HH:mm
     * when present. Example: bookmark 1800 with apiDuration "01:30" gives 5400 s, progress 33 and
     * "(Quedan 60 Min)". With no known length only the title is shown, without a remaining time.
     */
    private void setProgress(){

        double bookmarkDur = Integer.parseInt(bookmarkDuration), assetDur = 2 * 60 * 60;
        if(bookmarkDur > 0) {

            if(duration_in_seconds > 0) assetDur = duration_in_seconds;
            if(apiDuration != null && !apiDuration.isEmpty()){
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ROOT);
                try {
                    Date startDate = format.parse("00:00");
                    Date endDate = format.parse(apiDuration);
                    if(endDate != null && startDate != null) {
                        // Both times are parsed with the same format and zone, so their difference
                        // is the length in seconds.
                        assetDur = (int) ((endDate.getTime() - startDate.getTime()) / 1000);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            double progress = (bookmarkDur/assetDur) * 100;
            binding.assetProgress.setProgress((int) progress);
            binding.assetProgress.setClipToOutline(true);

            if(duration_in_seconds > 0 || (apiDuration != null && !apiDuration.isEmpty())){
                // Remaining minutes are clamped at 0 when the bookmark passes the known length.
                String time = (int) Math.max((assetDur - bookmarkDur)/60, 0) + " Min";
                binding.assetProgressRemain.setText("(Quedan " + time + ")");
                binding.assetProgressTitle.setText("Continuá donde lo dejaste - ");
            } else {
                binding.assetProgressRemain.setText("");
                binding.assetProgressTitle.setText("Continuá donde lo dejaste");
            }
            binding.assetProgressContainer.setVisibility(View.VISIBLE);
        }
        else{
            binding.assetProgressContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Lists up to 100 cast entries for assetPath and keeps only those whose first character entry
     * has a non-empty profession type; their first names are joined with ", ". An empty result, a
     * failed call or no connection hides the cast row.
     */
    public void getAssetCastDetails() {
        boolean isInternetAvailable = AppUtil.isInternetAvailable(context);
        if (isInternetAvailable) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("assetId", assetPath);
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("langId", Prefs.getPrefInstance()
                        .getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonData = jsonObject.toString();

            APIUtils.getAPIService().get_cast_crews(
                    jsonData, 0, 100)
                    .enqueue(new Callback<CastResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<CastResponse> call,
                                               @NonNull retrofit2.Response<CastResponse> response) {
                            if(fragmentIsVisible()) {
                                SpannableStringBuilder builder = new SpannableStringBuilder("");
                                if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                                    if (response.body().getData() != null &&
                                            response.body().getData().getData() != null && !response.body().getData().getData().isEmpty()) {

                                        List<CastInnerData> castMembers = new ArrayList<>();
                                        for (int i = 0; i < response.body().getData().getData().size(); i++){
                                            if(response.body().getData().getData().get(i).getCastCharacterData() != null && !
                                                    response.body().getData().getData().get(i).getCastCharacterData().isEmpty()
                                                    && response.body().getData().getData().get(i).getCastCharacterData().get(0).getProfessionType() != null
                                                    && !response.body().getData().getData().get(i).getCastCharacterData().get(0).getProfessionType().isEmpty()){
                                                castMembers.add(response.body().getData().getData().get(i));
                                            }
                                        }
                                        for (int i = 0; i < castMembers.size(); i++) {
                                            builder.append(castMembers.get(i).getFirstName());
                                            if (i != castMembers.size() - 1) {
                                                builder.append(", ");
                                            }
                                        }
                                    }
                                }
                                // An empty builder covers both a failed response and a list with
                                // no qualifying members.
                                if (builder.toString().equals("")) {
                                    binding.assetCast.setText(builder, TextView.BufferType.SPANNABLE);
                                    binding.castContainer.setVisibility(View.GONE);
                                } else {
                                    binding.assetCast.setText(builder, TextView.BufferType.SPANNABLE);
                                    binding.castContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<CastResponse> call, @NonNull Throwable t) {
                            if(fragmentIsVisible()) {
                                binding.assetCast.setText("");
                                binding.castContainer.setVisibility(View.GONE);
                            }
                            t.printStackTrace();
                        }
                    });
        } else {
            binding.assetCast.setText("");
            binding.castContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the season at selectedSeason in assetCategories into its path, type and label, then
     * loads its episodes. assetCategories must hold that index, so this depends on
     * getAssetGroupDetails having filled it. Any failure or missing data falls back to
     * setNoDataFound.
     */
    public void getAssetCategoryDetails() {
        boolean isInternetAvailable = AppUtil.isInternetAvailable(context);
        if (isInternetAvailable) {
            setLoading(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("path", assetCategories.get(selectedSeason).getPath());
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("langId", Prefs.getPrefInstance()
                        .getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonData = jsonObject.toString();
            APIUtils.getAPIService().get_season_category_details(
                    jsonData).enqueue(new Callback<AssetGroupResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetGroupResponse> call,
                                       @NonNull retrofit2.Response<AssetGroupResponse> response) {
                    if(fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    AssetGroupData seasonData = response.body().getData().get(0);
                                    if (seasonData != null) {
                                        setLoading(false);
                                        // These three fields are what getEpisodeListing sends and
                                        // what the player receives as season title and type.
                                        selectedSeasonPath = seasonData.getPath();
                                        selectedSeasonType = seasonData.getType();
                                        selectedSeasonTitle = seasonData.getLabel();
                                        getEpisodeListing();
                                    } else {
                                        setNoDataFound();
                                    }
                                } else {
                                    setNoDataFound();
                                    setLoading(false);
                                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                        appManageInterface.showError(response.body().getMessage(), "SERIES_CATEGORY_DETAIL");
                                    } else {
                                        appManageInterface.showError(getResources()
                                                .getString(R.string.something_went_wrong), "SERIES_CATEGORY_DETAIL");
                                    }
                                }
                            } else {
                                setNoDataFound();
                                setLoading(false);
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    appManageInterface.showError(response.body().getMessage(), "SERIES_CATEGORY_DETAIL");
                                } else {
                                    appManageInterface.showError(getResources()
                                            .getString(R.string.something_went_wrong), "SERIES_CATEGORY_DETAIL");
                                }
                            }
                        } else {
                            setNoDataFound();
                            setLoading(false);
                            String message = getResources()
                                    .getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    JSONObject errorObject = new JSONObject(response.errorBody().string());
                                    Spanned spanned = Html.fromHtml(errorObject.getString("message"));
                                    message = spanned.toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(message, "SERIES_CATEGORY_DETAIL");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetGroupResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    if(fragmentIsVisible()) {
                        setNoDataFound();
                        setLoading(false);
                        appManageInterface.showError(getResources()
                                .getString(R.string.something_went_wrong), "SERIES_CATEGORY_DETAIL");
                    }
                }
            });
        } else {
            setNoDataFound();
            setLoading(false);
            appManageInterface.showError(getResources()
                    .getString(R.string.no_internet_connection), "SERIES_CATEGORY_DETAIL");
        }
    }

    /**
     * Falls back to showing only the series: hides episode metadata, play, favourite and the
     * episode row, and fills description, image and titles from assetGroupData, which must already
     * be set by getAssetGroupDetails. The heading rule matches getAssetDetails, with an empty
     * series name also showing only the label.
     */
    private void setNoDataFound() {
        binding.assetDate.setVisibility(View.GONE);
        binding.dateDivider.setVisibility(View.GONE);
        binding.assetDuration.setVisibility(View.GONE);
        binding.durationDivider.setVisibility(View.GONE);
        binding.assetContentRating.setVisibility(View.GONE);
        binding.assetGenre.setVisibility(View.GONE);
        binding.castContainer.setVisibility(View.GONE);
        binding.playAsset.setVisibility(View.INVISIBLE);
        binding.assetFavorite.setVisibility(View.INVISIBLE);
        if (assetGroupData.getDescription() != null && !assetGroupData.getDescription().isEmpty()) {
            binding.assetDescription.setText(Html.fromHtml(assetGroupData.getDescription().trim()));
        } else {
            binding.assetDescription.setVisibility(View.GONE);
        }
        String url = assetGroupData.getHorizontalFilePath();
        if (url != null) {
            url = url.replace("garnenor-content", "filmity-content");
        }
        Glide.with(Filmity.applicationContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .transform(new CropCarousel())
                .thumbnail(0.25f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.background_black)
                .into(binding.assetImage);
        String title = assetGroupData.getAssetGroupName() != null ? assetGroupData.getAssetGroupName().trim() : "";
        String episodeTitle = assetGroupData.getLabel() != null ? assetGroupData.getLabel().trim() : "";
        if (episodeTitle.contains(title) || title.contains("SVOD") || title.contains("TVOD") || title.trim().isEmpty()) {
            binding.episodeTitle.setText(episodeTitle);
            binding.assetTitle.setVisibility(View.GONE);
        } else {
            binding.assetTitle.setText(title);
            binding.assetTitle.setVisibility(View.VISIBLE);
            binding.episodeTitle.setText(episodeTitle);
        }
        binding.detailsContainer.setVisibility(View.VISIBLE);
        binding.episodeListing.setVisibility(View.GONE);
        setLoading(false);
    }

    /**
     * Lists up to 100 episodes of selectedSeasonPath with its type, user and language. With data
     * it reveals the episode widgets, makes the selected episode the current asset, loads its
     * details, and rebuilds the single-row episode strip with that item marked selected. An empty
     * or failed result shows the no-data message and the series fallback.
     */
    public void getEpisodeListing() {
        boolean isInternetAvailable = AppUtil.isInternetAvailable(context);
        if (isInternetAvailable) {
            binding.noDataFound.setVisibility(View.GONE);
            setLoading(true);
            // A request still running from an earlier season or resume is cancelled so its late
            // response cannot overwrite the current one.
            if (episodeListingCall != null && episodeListingCall.isExecuted()) {
                episodeListingCall.cancel();
            }
            Random r = new Random();
            int random = r.nextInt(999);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("path", selectedSeasonPath);
                jsonObject.put("type", selectedSeasonType);
                jsonObject.put("userId", Prefs.getPrefInstance()
                        .getValue(context, "user_id", ""));
                jsonObject.put("langId", Prefs.getPrefInstance()
                        .getValue(context, "selected_language", "1"));
                jsonObject.put("r", random);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonData = jsonObject.toString();
            episodeListingCall = APIUtils.getAPIService().get_season_category_listing(
                    jsonData, 0, 100);
            episodeListingCall.enqueue(new Callback<AssetDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetDetailResponse> call,
                                       @NonNull retrofit2.Response<AssetDetailResponse> response) {
                    if(fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    binding.assetDate.setVisibility(View.VISIBLE);
                                    binding.assetDuration.setVisibility(View.VISIBLE);
                                    binding.assetContentRating.setVisibility(View.VISIBLE);
                                    binding.assetGenre.setVisibility(View.VISIBLE);
                                    binding.castContainer.setVisibility(View.VISIBLE);
                                    binding.playAsset.setVisibility(View.VISIBLE);
                                    binding.assetFavorite.setVisibility(View.VISIBLE);
                                    binding.assetDescription.setVisibility(View.VISIBLE);
                                    binding.noDataFound.setVisibility(View.GONE);
                                    // An index left from a longer season falls back to the first
                                    // episode: selectedEpisode 7 in a five-episode season becomes
                                    // 0.
                                    if(response.body().getData().size() <= selectedEpisode) selectedEpisode = 0;
                                    assetPath = response.body().getData().get(selectedEpisode).getPath();
                                    episodes = response.body().getData();
                                    // queue shares the listing with episodes, so both always hold
                                    // the season currently shown.
                                    queue = episodes;
                                    getAssetDetails();
                                    ListingAdapter adapter = new ListingAdapter(context, episodes, selectedSeasonType, false);
                                    binding.episodeListing.setNumRows(1);
                                    binding.episodeListing.setRowHeight(context.getResources()
                                            .getDimensionPixelSize(R.dimen.row_height_episodes));
                                    binding.episodeListing.setAdapter(adapter);
                                    // The adapter is told which item is selected so the strip
                                    // highlights the episode whose details are loaded.
                                    adapter.setSelectedPosition(selectedEpisode);
                                    if (binding.episodeListing.getItemDecorationCount() != 0)
                                        binding.episodeListing.removeItemDecorationAt(0);
                                    binding.episodeListing.addItemDecoration(new RecyclerView.ItemDecoration() {
                                        @Override
                                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                                                   @NonNull RecyclerView parent,
                                                                   @NonNull RecyclerView.State state) {
                                            int position = parent.getChildAdapterPosition(view);
                                            boolean isLastPosition = position == state.getItemCount() - 1;
                                            if (isLastPosition) {
                                                outRect.right = AppUtil.convertDpToPixel((int) context.getResources()
                                                        .getDimension(R.dimen.dp16), context);
                                            }
                                            if (position == 0) {
                                                outRect.left = AppUtil.convertDpToPixel((int) context.getResources()
                                                        .getDimension(R.dimen.dp16), context);
                                            }
                                        }
                                    });
                                    binding.episodeListing.setVisibility(View.VISIBLE);
                                    setLoading(false);
                                } else {
                                    binding.noDataFound.setVisibility(View.VISIBLE);
                                    setNoDataFound();
                                }
                            } else {
                                binding.noDataFound.setVisibility(View.VISIBLE);
                                setNoDataFound();
                            }
                        } else {
                            binding.noDataFound.setVisibility(View.VISIBLE);
                            setNoDataFound();
                            String message = getResources()
                                    .getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    JSONObject errorObject = new JSONObject(response.errorBody().string());
                                    Spanned spanned = Html.fromHtml(errorObject.getString("message"));
                                    message = spanned.toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(message, "SERIES_EPISODE_DETAIL");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetDetailResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    // Cancelled calls also end in onFailure; they are ignored so switching seasons
                    // quickly shows no error.
                    if(fragmentIsVisible() && !call.isCanceled()) {
                        binding.noDataFound.setVisibility(View.VISIBLE);
                        setNoDataFound();
                        appManageInterface.showError(getResources()
                                .getString(R.string.something_went_wrong), "SERIES_EPISODE_DETAIL");
                    }
                }
            });
        } else {
            binding.noDataFound.setVisibility(View.VISIBLE);
            setNoDataFound();
            appManageInterface.showError(getResources()
                    .getString(R.string.no_internet_connection), "SERIES_EPISODE_DETAIL");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        HomeScreen activity = (HomeScreen) context;
        try {
            appManageInterface = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Interface");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static binding lets the view be released; callbacks check fragmentIsVisible
        // before touching it.
        binding = null;
    }

    /**
     * Runs the favourite click handler as if the button were pressed, with the same sign-in and
     * connection checks.
     */
    public void setFavorites(){
        binding.assetFavorite.performClick();
    }

    /**
     * Selects a season by index and starts the season details, listing and episode details chain.
     */
    public void loadEpisodeListing(int pos){
        selectedSeason = pos;
        getAssetCategoryDetails();
    }

    /**
     * Switches to another episode of the loaded season; pos must be a valid index into episodes.
     */
    public void loadEpisodeDetails(int pos){
        queue = episodes;
        selectedEpisode = pos;
        assetPath = episodes.get(pos).getPath();
        getAssetDetails();
    }

    /**
     * Stores the player's returned position, defaulting to 0, as the bookmark string that
     * setProgress later parses as an int.
     */
    public void loadDetails(Intent data){
        bookmarkDuration = String.valueOf(data.getLongExtra("playback_position", 0));
    }

    /**
     * True while the voucher form is on screen.
     */
    public boolean isVoucherInitialized(){
        return binding.voucher.voucherContainer.getVisibility() == View.VISIBLE;
    }

    public void disableVoucherFlow(){
        binding.voucher.voucherBack.performClick();
    }

    /**
     * True only while this instance is the fragment in frameContainer; callbacks use it to drop
     * responses that arrive after the user has left this screen.
     */
    final Boolean fragmentIsVisible() {
        Fragment fragment = parentFragmentManager.findFragmentById(R.id.frameContainer);
        return fragment == this;
    }

    /**
     * Delegates to HomeScreen, so the indicator is shared with the host and the most recent call
     * decides its state.
     */
    public void setLoading(boolean loading) {
        HomeScreen.getInstance().setLoading(loading);
    }

    /**
     * Logs a screen_view with fixed screen class and name strings and the current assetTitle,
     * which is null until a details response has set it.
     */
    private void sendAnalytics(){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "AssetDetailFragment");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Asset Details");
        bundle.putString("content", assetTitle);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Renders the message as HTML, hides the positive button, turns the negative one into a
     * focused OK that dismisses, and clears loading. The dialog goes into the shared dialog field
     * and the view is returned so callers can reuse both buttons; each call replaces the field, so
     * later dismiss calls close the newest dialog.
     */
    private View showMessage(String message){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();
        TextView textView = dialogView.findViewById(R.id.error_text);
        textView.setText(Html.fromHtml(message));
        Button button = dialogView.findViewById(R.id.button_positive);
        button.setVisibility(View.GONE);
        Button buttonNo = dialogView.findViewById(R.id.button_negative);
        buttonNo.setText(context.getResources().getString(R.string.ok));
        dialogView.findViewById(R.id.button_negative).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.button_negative).requestFocus();
        setLoading(false);
        return dialogView;
    }
}
