/*
 * Shows the detail screen for one catalogue asset inside HomeScreen, and runs playback, trailers,
 * favourites and the purchase flows from it. onViewCreated reads the asset path, wires the buttons
 * and loads the cast. onResume then calls getAssetDetails, which fills the view, starts the
 * duration and related-video lookups, and stores the plan and access flags that the play button
 * reads. A rented asset the user cannot watch goes through checkXl, then either redeemXl or the
 * voucher panel with redeemVoucher; both end in createOrder and checkUserCanWatch. Many callbacks
 * check fragmentIsVisible before touching the static binding, and every dialog is built by
 * showMessage.
 */
package com.garnenor.filmity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.AddRemoveFavouriteResponse;
import com.garnenor.filmity.data.models.AssetDetailResponse;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.AssetGroupData;
import com.garnenor.filmity.data.models.AssetResponse;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.models.CastInnerData;
import com.garnenor.filmity.data.models.CastResponse;
import com.garnenor.filmity.data.models.GenreData;
import com.garnenor.filmity.data.models.MenuCategoryData;
import com.garnenor.filmity.data.models.PrimaryNavigationData;
import com.garnenor.filmity.data.models.VideoDrmResponse;
import com.garnenor.filmity.data.models.voucher.VoucherResponse;
import com.garnenor.filmity.data.models.xl.RedeemResponse;
import com.garnenor.filmity.data.models.xl.XlResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.FragmentAssetDetailBinding;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Const;
import com.garnenor.filmity.util.CropCarousel;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssetDetailFragment extends Fragment {
    /**
     * Genres, primary navigation entries and menu categories of the loaded asset. getAssetDetails
     * replaces them from the response, and getRelatedVideos sends their ids, so they must be set
     * before that request is built.
     */
    private ArrayList<GenreData> genreList = new ArrayList<>();
    private ArrayList<PrimaryNavigationData> primaryNavigationList = new ArrayList<>();
    private ArrayList<MenuCategoryData> menuCategoryList = new ArrayList<>();
    /**
     * Host activity, cast in onAttach. Error banners go through its showError, with a tag such as
     * ASSET_DETAIL or ORDER that names the flow that failed.
     */
    AppManageInterface appManageInterface;
    /**
     * Asset identifier taken from the arguments. It is used in the detail, favourite, cast, order
     * and voucher requests, as the duration cache key and as the redeemed-voucher entry.
     */
    private String path = "";
    /**
     * Last path segment of the trailer URL before .m3u8. If it stays empty, a trailer click shows
     * the source error instead of opening the player.
     */
    private String trailerPath = "";
    private String playbackURL = "";
    private String trailerURL = "";
    /**
     * Resume position held as a decimal string. setProgress parses it with Integer.parseInt, and
     * loadDetails overwrites it with the position the player returns.
     */
    private String bookmarkDuration = "0";
    private String posterURL = "";
    private String assetTitle = "";
    private String planId = "";
    private String planType = "";
    private String planRate = "";
    private String assetDuration = "";
    /**
     * True when planType is TVOD. It switches the screen to the rental colours and sends blocked
     * play clicks to checkXl instead of the subscription screen.
     */
    private boolean isRentedAsset = false;
    /**
     * Set from isCasUserWatchAsset == 1 and decides whether a play click opens the player.
     * checkUserCanWatch can later turn it true without a full reload.
     */
    private boolean canUserWatch = false;
    /**
     * Per-fragment cache from asset path to duration text such as 95 Min. It is filled from the
     * manifest, so later resumes skip the three chained requests.
     */
    private final LinkedHashMap<String, String> assetDurations = new LinkedHashMap<>();
    Context context;
    /**
     * Last favourite request, kept so that a new click can cancel one still in flight. The failure
     * handler stays silent for cancelled calls.
     */
    private Call<AddRemoveFavouriteResponse> favoriteResponseCall;
    /**
     * Most recent dialog created by showMessage. Button handlers dismiss through this field, so
     * they always close whichever dialog was shown last.
     */
    private Dialog dialog;
    /**
     * Server text from a successful redeemXl. When it is not empty, createOrder shows it instead
     * of its default confirmation.
     */
    private String messageXl = "";
    /**
     * Asset length in seconds, taken from the manifest or from the API HH:mm duration. Zero means
     * unknown, and setProgress then falls back to a default length.
     */
    private int duration_in_seconds = 0;
    /**
     * Set once the asset is found to belong to a series and HomeScreen has been told to redirect.
     * After that, onResume stops reloading the details.
     */
    private boolean isRedirected = false;
    /**
     * Gate for the play button. checkXl clears it so repeated clicks do nothing while its dialogs
     * are pending; closing a dialog or opening the voucher screens sets it again.
     */
    private boolean shouldPlay = true;
    /**
     * Set when the content type matches R.string.live_text. Live assets show the live badge, skip
     * the manifest duration lookup and never draw resume progress.
     */
    private boolean isLive = false;
    /**
     * First certification name. It is passed to the player and turned into display text by
     * AppUtil.getCertDescription.
     */
    private String certTitle = "";
    private FirebaseAnalytics analytics;
    private boolean isFromSearch = false;
    /**
     * Raw HH:mm duration from the details response. When present, setProgress prefers it over
     * duration_in_seconds.
     */
    private String apiDuration;
    /**
     * Captured in onCreate so that fragmentIsVisible can query the container from network
     * callbacks.
     */
    private FragmentManager parentFragmentManager;
    /**
     * Static so that the static goBack can reach the views. It points at the most recently
     * inflated view and is nulled in onDestroyView.
     */
    static FragmentAssetDetailBinding binding;
    public AssetDetailFragment() {
    }

    /**
     * Last fragment built by newInstance; getInstance hands it to other classes.
     */
    private static AssetDetailFragment instance;

    public static synchronized AssetDetailFragment getInstance() {
        return instance;
    }

    /**
     * Packs the asset path and the search flag into the arguments read in onViewCreated, and
     * records the fragment as the shared instance.
     */
    public static synchronized AssetDetailFragment newInstance(String path, boolean isFromSearch) {
        AssetDetailFragment fragment = new AssetDetailFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putBoolean("isFromSearch", isFromSearch);
        fragment.setArguments(args);
        instance = fragment;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for fragmentIsVisible, which callbacks use to see which fragment currently fills
        // the frame container.
        parentFragmentManager = getParentFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Written to the static field, so the newest view replaces any earlier one for all code
        // that reads binding.
        binding = FragmentAssetDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();

        // The home navigation menu is hidden while the detail screen is shown.
        HomeScreen.getInstance().hideMenu();

        // Without arguments, path stays empty, and the requests below are sent with an empty asset
        // id.
        if (getArguments() != null) {
            path = getArguments().getString("path");
            isFromSearch = getArguments().getBoolean("isFromSearch");
        }
        setLoading(false);

        // Sections start hidden and appear only when their own request returns content, so a
        // failed request leaves a section out rather than showing it empty.
        binding.voucher.voucherContainer.setVisibility(View.GONE);
        binding.relatedListing.setVisibility(View.GONE);
        binding.relatedTitle.setVisibility(View.GONE);
        binding.detailsContainer.setVisibility(View.GONE);
        binding.castContainer.setVisibility(View.GONE);

        // A non-empty global title means a section page was open before this screen, so the
        // shortcut back to it is shown.
        if (!HomeScreen.globalTitle.equals("")) {
            binding.assetIcBackPeliculas.setVisibility(View.VISIBLE);
            binding.assetBackPeliculasCount.setVisibility(View.VISIBLE);
        }

        // Focusing the play or trailer button scrolls to the top so the header stays visible.
        binding.playAsset.setOnFocusChangeListener((v, hasFocus) -> binding.scrollView.smoothScrollTo(0, 0));

        binding.assetIcBackPeliculas.setOnClickListener(v -> goBack());

        binding.assetIcBackPeliculas.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.assetBackPeliculasCount.setTextColor(getResources().getColor(R.color.button_primary));
                binding.backPeliculas.setColorFilter(ContextCompat.getColor(context, R.color.button_primary), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                binding.assetBackPeliculasCount.setTextColor(getResources().getColor(R.color.white));
                binding.backPeliculas.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        });

        // The favourite icon tint follows focus: rental green or the normal text colour when
        // focused, white otherwise.
        binding.assetFavorite.setOnFocusChangeListener((v, hasFocus) -> binding.assetFavoriteImage.setImageTintList(ColorStateList.valueOf(getResources().getColor(hasFocus ? (isRentedAsset ? R.color.xl_green : R.color.text_color) : R.color.white))));

        // The back shortcut's icon and label follow focus with the same rental-aware colours as
        // the favourite button.
        binding.assetIcBackPeliculas.setOnFocusChangeListener((v, hasFocus) -> {
            binding.backPeliculas.setImageTintList(ColorStateList.valueOf(getResources().getColor(hasFocus ? (isRentedAsset ? R.color.xl_green : R.color.text_color) : R.color.white)));
            binding.assetBackPeliculasCount.setTextColor(getResources().getColor(((hasFocus ? (isRentedAsset ? R.color.xl_green : R.color.text_color) : R.color.white))));
        });

        binding.playTrailer.setOnFocusChangeListener((v, hasFocus) -> binding.scrollView.smoothScrollTo(0, 0));

        // Play flow: ignored while shouldPlay is false. Guests are asked to sign in, viewers with
        // access open the player, and any other user goes to the rental check or the subscription
        // screen.
        binding.playAsset.setOnClickListener(v -> {
            if (!shouldPlay) return;

            // Logged-in state is a preference string compared with R.string.logged_in. Any other
            // value, including the empty default, counts as a guest.
            if (!Prefs.getPrefInstance().getValue(context, "login_access", "").equals(context.getResources().getString(R.string.logged_in))) {
                View loginView = showMessage(context.getResources().getString(R.string.login_error));
                loginView.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
                ((Button) loginView.findViewById(R.id.button_positive)).setText(context.getResources().getString(R.string.sign_in));
                ((Button) loginView.findViewById(R.id.button_negative)).setText(context.getResources().getString(R.string.cancel));
                // Sign-in dismisses the dialog stored in the field and opens OAuth; Cancel only
                // dismisses.
                loginView.findViewById(R.id.button_positive).setOnClickListener(button -> {
                    dialog.dismiss();
                    startActivity(new Intent(context, OAuth.class));
                });
                loginView.findViewById(R.id.button_negative).setOnClickListener(button -> dialog.dismiss());
                loginView.findViewById(R.id.button_positive).requestFocus();
            } else {
                setLoading(true);
                if (canUserWatch) {
                    if (playbackURL.isEmpty()) {
                        showMessage(context.getResources().getString(R.string.video_source_error));
                    } else {
                        // The player is started through the host activity with request code 1010,
                        // so its result goes to the activity's onActivityResult and not to this
                        // fragment.
                        String assetDescription = binding.assetDescription.getText().toString();
                        ((Activity) context).startActivityForResult(
                                new Intent(context, VideoPlayer.class)
                                        .putExtra("assetId", path)
                                        .putExtra("playBackUrl", playbackURL)
                                        .putExtra("bookmarkDuration", bookmarkDuration)
                                        .putExtra("posterUrl", posterURL)
                                        .putExtra("assetTitle", assetTitle)
                                        .putExtra("isLive", isLive)
                                        .putExtra("isXl", isRentedAsset)
                                        .putExtra("certificationTitle", certTitle)
                                        .putExtra("assetDescription", assetDescription), 1010
                        );
                    }
                } else {
                    // Locked rentals go to checkXl; any other locked asset opens the subscription
                    // screen.
                    if (isRentedAsset) {
                        checkXl();
                    } else {
                        startActivity(new Intent(context, Subscription.class));
                    }
                }
                setLoading(false);
            }
        });

        binding.playTrailer.setOnClickListener(v -> {
            setLoading(true);
            // Both the URL and the extracted path must be non-empty. A trailer URL without .m3u8
            // leaves trailerPath empty and ends here.
            if (trailerURL.isEmpty() || trailerPath.isEmpty()) {
                showMessage(context.getResources().getString(R.string.video_source_error));
            } else {
                // The trailer opens with no result request and an empty bookmark, and is flagged
                // with isTrailer.
                context.startActivity(
                        new Intent(context, VideoPlayer.class)
                                .putExtra("assetId", trailerPath)
                                .putExtra("playBackUrl", trailerURL)
                                .putExtra("bookmarkDuration", "")
                                .putExtra("posterUrl", posterURL)
                                .putExtra("assetTitle", assetTitle)
                                .putExtra("isXl", isRentedAsset)
                                .putExtra("isLive", isLive)
                                .putExtra("certificationTitle", certTitle)
                                .putExtra("isTrailer", true)
                );
            }
            setLoading(false);
        });

        // Favourite toggle: guests get the sign-in dialog, offline users get an error, and
        // signed-in users send an add or remove request chosen by the icon's selected state.
        binding.assetFavorite.setOnClickListener(v -> {
            if (Prefs.getPrefInstance().getValue(context, "login_access", "").equals(context.getResources().getString(R.string.logged_in))) {
                if (AppUtil.isInternetAvailable(context)) {
                    setLoading(true);
                    // A previous add or remove that is still running is cancelled, so only the
                    // latest toggle reaches the UI. Its onFailure then sees isCanceled and shows
                    // no error.
                    if (favoriteResponseCall != null && favoriteResponseCall.isExecuted()) {
                        favoriteResponseCall.cancel();
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("assetId", path);
                        jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                        jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody params = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
                    // The icon's selected state is the favourite flag. Selected means the asset is
                    // already a favourite, so the click removes it.
                    if (binding.assetFavoriteImage.isSelected()) {
                        favoriteResponseCall = APIUtils.getAPIService().remove_video_favorite(params);
                    } else {
                        favoriteResponseCall = APIUtils.getAPIService().add_video_favorite(params);
                    }
                    favoriteResponseCall.enqueue(new Callback<AddRemoveFavouriteResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AddRemoveFavouriteResponse> call, @NonNull Response<AddRemoveFavouriteResponse> response) {
                            if (fragmentIsVisible()) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getSuccess()) {
                                        if (response.body().getData() != null) {
                                            // Only a success that carries data flips the selected
                                            // state; a rejected call leaves the icon unchanged.
                                            binding.assetFavoriteImage.setSelected(!binding.assetFavoriteImage.isSelected());
                                            setLoading(false);
                                        } else {
                                            setLoading(false);
                                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                                appManageInterface.showError(response.body().getMessage(), "ASSET_DETAIL_FAVORITES");
                                            } else {
                                                appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ASSET_DETAIL_FAVORITES");
                                            }
                                        }
                                    } else {
                                        setLoading(false);
                                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                            appManageInterface.showError(response.body().getMessage(), "ASSET_DETAIL_FAVORITES");
                                        } else {
                                            appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ASSET_DETAIL_FAVORITES");
                                        }
                                    }
                                } else {
                                    setLoading(false);
                                    // Error bodies are read as JSON with a message field that may
                                    // contain HTML. If parsing fails, the generic text is kept.
                                    String errorMsg = getResources().getString(R.string.something_went_wrong);
                                    if (response.errorBody() != null) {
                                        try {
                                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                                            errorMsg = Html.fromHtml(jObjError.getString("message")).toString();
                                        } catch (JSONException | IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    appManageInterface.showError(errorMsg, "ASSET_DETAIL_FAVORITES");
                                }
                                // Any non-empty server message is also shown as a toast, on top of
                                // an error banner if one was shown.
                                if (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    Toast toast = Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT);
                                    View view = toast.getView();
                                    // Toast.getView returns null for text toasts on newer Android
                                    // versions, so the custom background and colour are applied
                                    // only when a view exists.
                                    if (view != null) {
                                        view.setBackgroundResource(R.drawable.background_toast);
                                        ((TextView) view.findViewById(android.R.id.message)).setTextColor(Color.WHITE);
                                    }
                                    toast.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<AddRemoveFavouriteResponse> call, @NonNull Throwable t) {
                            t.printStackTrace();
                            if (fragmentIsVisible() && !call.isCanceled()) {
                                setLoading(false);
                                appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ASSET_DETAIL_FAVORITES");
                            }
                        }
                    });

                } else {
                    setLoading(false);
                    appManageInterface.showError(getResources().getString(R.string.no_internet_connection), "ASSET_DETAIL_FAVORITES");
                }
            } else {
                View loginView = showMessage(context.getResources().getString(R.string.login_error));
                loginView.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
                ((Button) loginView.findViewById(R.id.button_positive)).setText(context.getResources().getString(R.string.sign_in));
                ((Button) loginView.findViewById(R.id.button_negative)).setText(context.getResources().getString(R.string.cancel));
                loginView.findViewById(R.id.button_positive).setOnClickListener(button -> {
                    dialog.dismiss();
                    startActivity(new Intent(context, OAuth.class));
                });
                loginView.findViewById(R.id.button_negative).setOnClickListener(button -> dialog.dismiss());
                loginView.findViewById(R.id.button_positive).requestFocus();
            }
        });

        // Leaving the voucher panel brings back the detail scroll view and focuses play.
        binding.voucher.voucherBack.setOnClickListener(v -> disableVoucherFlow());

        binding.voucher.voucherRedeem.setOnClickListener(v -> redeemVoucher());
        // Cast is loaded once per view creation, while details reload on every resume.
        getCastCrews();
        // Analytics must be ready before sendAnalytics runs from the details callback, which
        // onResume triggers later.
        analytics = FirebaseAnalytics.getInstance(requireActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setLoading(false);
    }

    /**
     * Returns to the section stored in the HomeScreen globals. Missing values fall back to
     * page_category, the title Inicio, the home path and menu index 2. A set globalItem must parse
     * as an integer: for example, 4 selects menu item 4 and is also passed as the item id. Because
     * the method is static, it works on the static binding and needs a live view.
     */
    public static void goBack() {
        String backItem = HomeScreen.globalItem.equals("") ? "page_category" : HomeScreen.globalItem;
        String backTitle = HomeScreen.globalTitle.equals("") ? "Inicio" : HomeScreen.globalTitle;
        String backPath = HomeScreen.globalPath.equals("") ? HomeScreen.getInstance().getHomePath() : HomeScreen.globalPath;
        int index = HomeScreen.globalItem.equals("") ? 2 : Integer.parseInt(backItem);
        HomeScreen.binding.navigationMenu.setCurrentSelectedItem(index);
        HomeScreen.binding.navigationMenu.setOnFocusChangeListener(null);
        binding.scrollView.removeAllViewsInLayout();
        PrimaryNavigationFragment primaryNavigationFragment = PrimaryNavigationFragment.newInstance(backPath, backItem, backTitle, false);
        HomeScreen.getInstance().replaceSelectedFragment(primaryNavigationFragment, backTitle);
    }

    /**
     * Shown when the rental check gives no usable answer: it asks whether to buy the title with a
     * voucher, and the voucher button opens the voucher panel. showMessage runs the text through
     * Html.fromHtml, so &ldquo; and &rdquo; become quotes.
     */
    private void voucherDialog() {
        View v = showMessage(context.getResources().getString(R.string.transactional_vod_message).toUpperCase() + " &ldquo;" + assetTitle + "&rdquo;?");
        v.findViewById(R.id.button_positive).setOnClickListener(v1 -> {
            dialog.dismiss();
            showVoucherView();
        });
        v.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
        v.findViewById(R.id.button_positive).requestFocus();
        ((Button) v.findViewById(R.id.button_positive)).setText(context.getResources().getString(R.string.voucher).toUpperCase(Locale.ROOT));
        ((Button) v.findViewById(R.id.button_negative)).setText(context.getResources().getString(R.string.cancel).toUpperCase(Locale.ROOT));
        // The dialog is up now, so play is reopened after checkXl blocked it.
        shouldPlay = true;
    }

    /**
     * Swaps the detail scroll view for the voucher panel, shows planRate followed by a dash, and
     * focuses the code input that redeemVoucher reads.
     */
    private void showVoucherView() {
        binding.voucher.voucherValue.setText(planRate + " - ");
        binding.voucher.voucherContainer.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);
        binding.voucher.voucherInput.requestFocus();
        shouldPlay = true;
    }

    /**
     * Rental check for the signed-in user. It blocks play, then opens a dialog based on the
     * answer: either redemption plus code entry, code entry only, or the voucher question when no
     * text comes back.
     */
    private void checkXl() {
        setLoading(true);
        shouldPlay = false;
        JSONObject data = new JSONObject();
        try {
            data.put("userid", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            data.put("tenant", "42");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody params = RequestBody.create(data.toString(), MediaType.parse("application/json"));
        APIUtils.getAPIService().check_xl(params).enqueue(new Callback<XlResponse>() {
            @Override
            public void onResponse(@NonNull Call<XlResponse> call, @NonNull Response<XlResponse> response) {
                // A missing body or missing text counts as no offer, and falls back to the voucher
                // purchase question.
                if (response.body() == null || response.body().getText() == null) {
                    voucherDialog();
                } else {
                    View v = showMessage(response.body().getText());
                    // success is compared as the string 1. In that case the dialog offers code
                    // entry on one button, and on the other a redemption that first asks for
                    // confirmation and then calls redeemXl.
                    if (response.body().getSuccess().equals("1")) {
                        ((Button) v.findViewById(R.id.button_negative)).setText(R.string.activate_code);
                        v.findViewById(R.id.button_negative).setOnClickListener(v1 -> {
                            dialog.dismiss();
                            showVoucherView();
                        });

                        v.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
                        ((Button) v.findViewById(R.id.button_positive)).setText(R.string.canje_xl);
                        v.findViewById(R.id.button_positive).setOnClickListener(v1 -> {
                            dialog.dismiss();
                            // The confirmation hides its cancel button, so it closes only through
                            // activate or through the cancelable dialog's own dismissal.
                            View redeemView = showMessage("<b>ACTIVAR PELÍCULA</b><br><br>\"" + assetTitle + "\"");
                            redeemView.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
                            ((Button) redeemView.findViewById(R.id.button_positive)).setText(R.string.activate);
                            redeemView.findViewById(R.id.button_positive).setOnClickListener(v2 -> {
                                dialog.dismiss();
                                redeemXl();
                            });
                            redeemView.findViewById(R.id.button_negative).setVisibility(View.GONE);
                        });
                    } else {
                        // Any other success value offers only code entry, plus a cancel button
                        // that reopens play.
                        v.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
                        ((Button) v.findViewById(R.id.button_positive)).setText(R.string.activate_code);
                        v.findViewById(R.id.button_positive).setOnClickListener(v2 -> {
                            dialog.dismiss();
                            showVoucherView();
                        });

                        v.findViewById(R.id.button_negative).setVisibility(View.VISIBLE);
                        ((Button) v.findViewById(R.id.button_negative)).setText(R.string.cancel);
                        v.findViewById(R.id.button_negative).setOnClickListener(v2 -> {
                            dialog.dismiss();
                            shouldPlay = true;
                        });

                    }
                }
                setLoading(false);
            }

            @Override
            public void onFailure(@NonNull Call<XlResponse> call, @NonNull Throwable t) {
                // A failed request also falls back to the voucher question.
                voucherDialog();
                setLoading(false);
            }
        });
    }

    /**
     * Asks the server to redeem this asset for the user, sending the device's public IP and a
     * platform tag. On success 1, the server text is kept in messageXl and an order is created
     * with the locally computed hash as its id. Otherwise the server text or a generic error is
     * shown.
     */
    private void redeemXl() {
        setLoading(true);
        String ip = AppUtil.getPublicIp();
        JSONObject data = new JSONObject();
        try {
            data.put("userid", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            data.put("tenant", "42");
            data.put("assetid", path);
            data.put("ipaddress", ip);
            data.put("client_platform", "AndroidTV");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody params = RequestBody.create(data.toString(), MediaType.parse("application/json"));
        APIUtils.getAPIService().redeem_xl(params).enqueue(new Callback<RedeemResponse>() {
            @Override
            public void onResponse(@NonNull Call<RedeemResponse> call, @NonNull Response<RedeemResponse> response) {
                if (response.body() == null || response.body().getText() == null) {
                    setLoading(false);
                    showMessage(getString(R.string.something_went_wrong));
                } else {
                    messageXl = response.body().getText();
                    if (response.body().getSuccess().equals("1")) {
                        createOrder(getHash(), true);
                    } else {
                        setLoading(false);
                        showMessage(response.body().getText());
                    }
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
     * Reads the asset length from the start of a DASH manifest. It takes the first 50 characters,
     * splits them on spaces and reads the quoted value of the second token as an ISO 8601
     * duration. For a head like <MPD mediaPresentationDuration="PT1H35M12.5S" ..., the value
     * 1H35M12.5S gives 1*60+35 = 95, so the method returns 95 Min and sets duration_in_seconds to
     * 5700. Text shorter than 50 characters returns empty.
     */
    private String duration_from_MPD(String mpd_to_parse)
    {
        if(mpd_to_parse.length()<50)
        {
            return "";
        }

        //parse the head of the dash manifest
        String strings[] = mpd_to_parse.substring(0,50).split(" ");

        //get duration of asset from dash
        String duration = strings[1].split("\"")[1].replace("PT","");

        // A value without M but with a dot, such as 42.5S, takes the seconds branch and returns 42
        // Seg. A value with neither returns empty.
        String formmated_duration = "";
        if(duration.contains("M"))
        {
            int get_duration = 0;

            String duration_min = duration.split("M")[0];

            // Hours are folded into minutes. A value with hours but no minutes, such as 2H, has no
            // M and falls through to the other branches.
            if(duration_min.contains("H"))
            {
                String minutes_str = duration_min.split("H")[1];

                int minutes = Integer.parseInt(duration_min.split("H")[0])*60;
                minutes += Integer.parseInt(minutes_str);
                get_duration = minutes;
            }
            else
            {
                get_duration = Integer.parseInt(duration_min);
            }

            formmated_duration = get_duration + " Min";
            // Only whole minutes are converted, so the 12.5 seconds in the example are dropped.
            duration_in_seconds = get_duration * 60;

            //update progress bar
            if(!isLive)
                setProgress();
        }
        else
        if(duration.contains("."))
        {
            formmated_duration = duration.split("\\.")[0] + " Seg";
        }

        return formmated_duration;
    }

    /**
     * Shows the cached duration for path. Otherwise it hides the field and runs three chained
     * requests: the DRM endpoint returns a URL, that URL's pre-play JSON returns playURL, and
     * playURL returns the manifest text that duration_from_MPD parses. Results longer than one
     * character are cached and shown. A failure at any step is only logged, leaving the field
     * hidden.
     */
    private void getAssetDuration()
    {
        //check if asset already has duration, else make API request
        if (assetDurations.containsKey(path)) {
            // A cache hit only sets the text; visibility stays as the layout or an earlier call
            // left it.
            binding.assetDuration.setText(assetDurations.get(path));
        } else {
            binding.assetDuration.setVisibility(View.GONE);
            binding.durationDivider.setVisibility(View.GONE);
            if (AppUtil.isInternetAvailable(context)) {
                //get MPD manifest from DRM
                APIUtils.getAPIService().get_video_drm(path).enqueue(new Callback<VideoDrmResponse>() {

                    @Override
                    public void onResponse(@NonNull Call<VideoDrmResponse> call, @NonNull Response<VideoDrmResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess() && response.body().getVideoDrmData() != null && response.body().getVideoDrmData().getUrl() != null && !response.body().getVideoDrmData().getUrl().isEmpty()) {
                                String url = response.body().getVideoDrmData().getUrl();

                                //get playURL from APIUtils
                                APIUtils.getAPIService().get_pre_play_details(url).enqueue(new Callback<String>() {

                                @Override
                                public void onResponse(@NonNull Call<String> call2, @NonNull Response<String> response2)
                                {
                                    String play_url = "";

                                    //check server response
                                    if (response2.isSuccessful() && response2.body() != null) {
                                        String get_response = response2.body();

                                        //parse playURL
                                        try {
                                            if (get_response != null) {
                                                JSONObject json = new JSONObject(get_response);
                                                if(json.has("playURL"))
                                                {
                                                    play_url = json.getString("playURL");

                                                    //parse MPD manifest
                                                    APIUtils.getAPIService().get_asset_mpd(play_url).enqueue(new Callback<String>() {
                                                        @Override
                                                        public void onResponse(@NonNull Call<String> call3, @NonNull Response<String> response3) {
                                                            String get_duration = "";
                                                            if (response3.isSuccessful() && response3.body() != null) {
                                                                String mpd = response3.body();
                                                                // Parsed only while a detail screen fills the
                                                                // container, because the result is written to the
                                                                // binding.
                                                                if(fragmentIsVisible())
                                                                {
                                                                    get_duration = duration_from_MPD(mpd);

                                                                    //show duration
                                                                    if(get_duration.length() > 1) {

                                                                        assetDuration = get_duration;
                                                                        assetDurations.put(path, assetDuration);
                                                                        binding.assetDuration.setText(assetDuration);
                                                                        binding.assetDuration.setVisibility(View.VISIBLE);

                                                                        // The divider sits between genre and duration, so it
                                                                        // appears only when both have text.
                                                                        if (!binding.assetGenre.getText().toString().trim().isEmpty()) {
                                                                            binding.durationDivider.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(@NonNull Call<String> call3, @NonNull Throwable t) {
                                                            Log.i("mpd_info", "error getting MPD");
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<String> call2, @NonNull Throwable t) {
                                    Log.i("mpd_info", "error getting play URL");
                                }
                                });
                            }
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
     * Fetches the asset record and applies it to the screen. Before the request it starts
     * getAssetDuration unless the asset is live; at that point isLive still holds the previous
     * response's value, which is false on first load. A response either redirects to a series or
     * sets text, image, access flags and plan data, then requests related videos; analytics are
     * logged afterwards.
     */
    public void getAssetDetails() {

        String assetId = path;

        //check internet connection
        if (AppUtil.isInternetAvailable(context)) {

            //get asset durations
            if(!isLive)
                getAssetDuration();

            //init loading UI
            setLoading(true);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
                // r is a random number from 0 to 998 added to the query fields, so consecutive
                // calls send different field strings.
                jsonObject.put("r", new Random().nextInt(999));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String fields = jsonObject.toString();

            //call garnenor API to get asset details
            APIUtils.getAPIService().get_asset_details(assetId, fields).enqueue(new Callback<AssetDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetDetailResponse> call, @NonNull Response<AssetDetailResponse> response) {

                    if (fragmentIsVisible()) {

                        //server response OK
                        if (response.isSuccessful() && response.body() != null) {

                            //no errors, parsing info from dict
                            if (response.body().getSuccess()) {

                                //has asset data
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {

                                    //assets belonging to a series redirect to the series view
                                    for (AssetGroupData assetGroup : response.body().getData().get(0).getAssetGroup()) {

                                        if (response.body().getData().get(0).getTitle().toLowerCase().contains(assetGroup.getAssetGroupName().toLowerCase())) {
                                            String assetGroupId = assetGroup.getAssetGroupId();
                                            isRedirected = true;

                                            HomeScreen.getInstance().redirectToSerie(assetGroupId, response.body().getData().get(0).getPath(), isFromSearch);
                                            return;
                                        }
                                    }

                                    //get duration
                                    if( response.body().getData().get(0).getDuration() != null &&
                                            !response.body().getData().get(0).getDuration().equals("") )
                                    {
                                        // apiDuration is read as a clock time. For example, 01:35
                                        // parsed against 00:00 in the same format differs by
                                        // 5,700,000 ms, giving duration_in_seconds 5700 and the
                                        // text 95 Min. A value that fails to parse leaves both the
                                        // text and the seconds unchanged.
                                        apiDuration = response.body().getData().get(0).getDuration();

                                        if (apiDuration != null && !apiDuration.isEmpty())
                                        {
                                            SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.ROOT);

                                            try {

                                                //parse reference and duration times
                                                Date startDate = fmt.parse("00:00");
                                                Date endDate = fmt.parse(apiDuration);

                                                if (endDate != null && startDate != null) {
                                                    int get_duration = ((int) (endDate.getTime() - startDate.getTime()));
                                                    duration_in_seconds = get_duration/1000;
                                                    get_duration /= 1000;
                                                    get_duration /= 60;

                                                    binding.assetDuration.setText(get_duration + " Min");
                                                }
                                            } catch (java.text.ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        //hide duration
                                        binding.assetDuration.setVisibility(View.GONE);
                                        binding.durationDivider.setVisibility(View.GONE);
                                    }

                                    //update bookmark duration
                                    if (response.body().getData().get(0).getBookmarkDuration() != null) {
                                        bookmarkDuration = response.body().getData().get(0).getBookmarkDuration();
                                        if(!isLive)
                                            setProgress();
                                    } else {
                                        bookmarkDuration = "0";
                                    }

                                    genreList = response.body().getData().get(0).getGenre();
                                    if (genreList == null || genreList.isEmpty()) {
                                        binding.assetGenre.setVisibility(View.GONE);
                                    } else {
                                        SpannableStringBuilder sb = new SpannableStringBuilder("");
                                        // At most three genres are joined with commas: Drama,
                                        // Comedy, Action, Horror becomes Drama, Comedy, Action.
                                        // The text is rewritten on each pass, so the last write
                                        // holds all names added.
                                        for (int i = 0; i < Math.min(genreList.size(), 3); i++) {
                                            if (genreList.get(i).getGenreName() != null) {
                                                sb.append(genreList.get(i).getGenreName());
                                                if (i != Math.min(genreList.size(), 3) - 1)
                                                    sb.append(", ");
                                            }
                                            binding.assetGenre.setText(sb, TextView.BufferType.SPANNABLE);

                                            // The divider appears only if the duration text is
                                            // already filled.
                                            if (!binding.assetDuration.getText().toString().isEmpty()) {
                                                binding.durationDivider.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    // The air date is parsed as yyyy-MM-dd'T'HH:mm:ss and
                                    // formatted as an upper-case Spanish short date. On every path
                                    // the date and its divider end up hidden.
                                    if (response.body().getData().get(0).getAirStartDate() != null && !response.body().getData().get(0).getAirStartDate().equals("")) {
                                        try {
                                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("ES")).parse(response.body().getData().get(0).getAirStartDate());
                                            if (date != null) {
                                                binding.assetDate.setText(new SimpleDateFormat("MMM dd, yyyy", new Locale("ES")).format(date.getTime()).toUpperCase());
                                            }
                                            binding.assetDate.setVisibility(View.GONE);
                                            binding.dateDivider.setVisibility(View.GONE);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            binding.assetDate.setVisibility(View.GONE);
                                            binding.dateDivider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        binding.dateDivider.setVisibility(View.GONE);
                                        binding.assetDate.setVisibility(View.GONE);
                                    }

                                    // Category and navigation lists are replaced only by non-empty
                                    // values, so an empty response keeps the lists from an earlier
                                    // load.
                                    if (response.body().getData().get(0).getMenuCategory() != null && response.body().getData().get(0).getMenuCategory().size() != 0) {
                                        menuCategoryList = response.body().getData().get(0).getMenuCategory();
                                    }

                                    if (response.body().getData().get(0).getPrimaryNavigation() != null && response.body().getData().get(0).getPrimaryNavigation().size() != 0) {
                                        primaryNavigationList = response.body().getData().get(0).getPrimaryNavigation();
                                    }

                                    // Related videos are requested after the genre, category and
                                    // navigation lists are set, because their ids make up the
                                    // related query.
                                    getRelatedVideos();

                                    if (response.body().getData().get(0).getDescription() != null && !response.body().getData().get(0).getDescription().isEmpty()) {
                                        Spanned spanned;
                                        // The description is decoded twice: the first pass turns
                                        // escaped markup into tags, and the second renders those
                                        // tags. Text that is only whitespace passes the empty
                                        // check and becomes empty but visible.
                                        String des = response.body().getData().get(0).getDescription().trim();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            spanned = Html.fromHtml(des, Html.FROM_HTML_MODE_LEGACY);
                                        } else {
                                            spanned = Html.fromHtml(des);
                                        }
                                        binding.assetDescription.setText(Html.fromHtml(spanned.toString().trim()));
                                    } else {
                                        binding.assetDescription.setVisibility(View.GONE);
                                    }
                                    String poster;
                                    poster =  response.body().getData().get(0).getVodOrLivePosterImageFilePath();
                                    if(poster != null){
                                        // One content path segment in the poster URL is swapped
                                        // for another before loading.
                                        poster  = poster.replace("garnenor-content","filmity-content");
                                    }
                                    // Glide is given the application context, so the load follows
                                    // the application's lifecycle rather than this fragment's. A
                                    // failed load shows a black background.
                                    Glide.with(Filmity.applicationContext).load(poster).diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .transform(new CropCarousel()).fitCenter().thumbnail(0.25f).transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.background_black).into(binding.assetImage);

                                    // The selected icon marks a favourite; the favourite click
                                    // reads this state to choose between add and remove.
                                    binding.assetFavoriteImage.setSelected(response.body().getData().get(0).getIsUserLikes() == 1);

                                    if (response.body().getData().get(0).getCertification() == null || response.body().getData().get(0).getCertification().isEmpty()) {
                                        binding.contentRatingDivider.setVisibility(View.GONE);
                                        binding.assetContentRating.setVisibility(View.GONE);
                                    } else {
                                        certTitle = response.body().getData().get(0).getCertification().get(0).getCertificationName();
                                        // The first element of the certification description array
                                        // is shown as the rating text.
                                        binding.assetContentRating.setText(AppUtil.getCertDescription(certTitle)[0], TextView.BufferType.SPANNABLE);
                                        binding.assetContentRating.setVisibility(View.VISIBLE);
                                        binding.contentRatingDivider.setVisibility(View.VISIBLE);
                                    }

                                    playbackURL = response.body().getData().get(0).getPlaybackUrl();

                                    assetTitle = response.body().getData().get(0).getLabel();

                                    posterURL = response.body().getData().get(0).getHorizontalFilePath();

                                    binding.assetTitle.setText(Html.fromHtml(response.body().getData().get(0).getLabel()));

                                    // geoStatus 0 hides play, trailer and favourite, and shows the
                                    // geographic restriction notice instead.
                                    if (response.body().getData().get(0).isGeoStatus() == 0) {
                                        binding.playAsset.setVisibility(View.GONE);
                                        binding.playTrailer.setVisibility(View.GONE);
                                        binding.assetFavorite.setVisibility(View.GONE);
                                        binding.geoRestriction.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.geoRestriction.setVisibility(View.GONE);
                                        if (response.body().getData().get(0).getMapTrailerVideo() == null || response.body().getData().get(0).getMapTrailerVideo().equals("")) {
                                            binding.playTrailer.setVisibility(View.GONE);
                                        } else {
                                            trailerURL = response.body().getData().get(0).getMapTrailerVideo();
                                            try {
                                                // The trailer path is the file name before .m3u8:
                                                // .../abc123.m3u8 gives abc123. A URL without .m3u8
                                                // makes substring throw, so trailerPath is set to
                                                // empty.
                                                String path = trailerURL.substring(0, trailerURL.indexOf(".m3u8"));
                                                trailerPath = path.substring(path.lastIndexOf("/") + 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                trailerPath = "";
                                            }
                                            binding.playTrailer.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    planType = response.body().getData().get(0).getPlanType();
                                    // TVOD, in any case, marks a rental; any other or null plan
                                    // type is treated as non-rental content.
                                    isRentedAsset = planType != null && planType.equalsIgnoreCase("TVOD");

                                    canUserWatch = response.body().getData().get(0).isCasUserWatchAsset() == 1;

                                    planId = response.body().getData().get(0).getPlanId();

                                    planRate = response.body().getData().get(0).getPlanRate();

                                    // Decimal commas become dots, so 99,90 turns into 99.90. This
                                    // is the form shown in the voucher panel, sent as the order
                                    // amount and used in both hash inputs.
                                    if (planRate != null && planRate.contains(",")) {
                                        planRate = planRate.replace(",", ".");
                                    }

                                    // Locked rentals show rent_now with the rental icon; every
                                    // other case shows play_movie with the play icon.
                                    binding.playAssetText.setText(context.getResources().getString((isRentedAsset && !canUserWatch) ? R.string.rent_now : R.string.play_movie));
                                    binding.playAssetIcon.setImageDrawable(getResources().getDrawable((isRentedAsset && !canUserWatch) ? R.drawable.ic_xl_icon : R.drawable.ic_play_icon));

                                    // A voucher already ordered for this path but not yet
                                    // reflected in the record triggers another access check.
                                    if (!canUserWatch && Filmity.getVouchersRedeemed().contains(path)) {
                                        checkUserCanWatch();
                                    }

                                    // The colours depend on isRentedAsset, so they are applied
                                    // only after it is set.
                                    setColors();

                                    isLive = response.body().getData().get(0).getContentType() != null && response.body().getData().get(0).getContentType().trim().equalsIgnoreCase(context.getResources().getString(R.string.live_text));
                                    binding.live.setVisibility(isLive ? View.VISIBLE : View.GONE);
                                    binding.detailsContainer.setVisibility(View.VISIBLE);

                                    // Focus moves to play only when the button is shown, since
                                    // geo-restricted assets hide it.
                                    if (binding.playAsset.getVisibility() != View.GONE)
                                        binding.playAsset.requestFocus();
                                    setLoading(false);
                                } else {
                                    setLoading(false);
                                    if (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                        appManageInterface.showError(response.body().getMessage(), "ASSET_DETAIL");
                                    } else {
                                        appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ASSET_DETAIL");
                                    }
                                }
                            } else {
                                setLoading(false);
                                if (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    appManageInterface.showError(response.body().getMessage(), "ASSET_DETAIL");
                                } else {
                                    appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ASSET_DETAIL");
                                }
                            }
                        } else {
                            setLoading(false);
                            String errorMsg = getResources().getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    errorMsg = Html.fromHtml(jObjError.getString("message")).toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(errorMsg, "ASSET_DETAIL");
                        }
                    }

                    // Runs for every response, including errors and replies that arrive after
                    // leaving the screen, but not after a series redirect.
                    sendAnalytics();
                }

                @Override
                public void onFailure(@NonNull Call<AssetDetailResponse> call, @NonNull Throwable t) {

                    //something went wrong
                    t.printStackTrace();

                    if (fragmentIsVisible()) {
                        setLoading(false);
                        appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ASSET_DETAIL");
                    }
                }
            });
        } else {

            //no internet connection
            setLoading(false);
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), "ASSET_DETAIL");
        }
    }

    /**
     * Applies rental green or the normal text colour to the meta text, dividers and progress bar,
     * and switches the button and rating backgrounds to the matching drawable set.
     */
    private void setColors() {
        int colorFilter = context.getResources().getColor((isRentedAsset ? R.color.xl_green : R.color.text_color));
        binding.assetDate.setTextColor(colorFilter);
        binding.assetDuration.setTextColor(colorFilter);
        binding.assetGenre.setTextColor(colorFilter);
        binding.playAsset.setBackground(ContextCompat.getDrawable(context, (isRentedAsset ? R.drawable.selector_button_xl : R.drawable.selector_button_primary)));
        binding.playTrailer.setBackground(ContextCompat.getDrawable(context, (isRentedAsset ? R.drawable.selector_button_secondary_xl : R.drawable.selector_button_secondary)));
        binding.assetContentRating.setBackground(ContextCompat.getDrawable(context, (isRentedAsset ? R.drawable.background_epg_xl : R.drawable.background_epg)));
        ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor((isRentedAsset ? R.color.xl_green : R.color.text_color)));
        binding.assetProgress.setProgressTintList(colorStateList);
        binding.dateDivider.setBackgroundTintList(colorStateList);
        binding.durationDivider.setBackgroundTintList(colorStateList);
        binding.contentRatingDivider.setBackgroundTintList(colorStateList);
    }

    /**
     * Draws resume progress from bookmarkDuration. The length comes from apiDuration if set, else
     * from duration_in_seconds, else it defaults to 7200. Example: a bookmark of 1800 with
     * apiDuration 01:30 gives 5400 s, 33 percent and (Quedan 60 Min). If no length is known, the
     * bar uses 7200 and the remaining text is blank. A bookmark of 0 or less hides the container.
     */
    private void setProgress() {
        double bookmarkDurationNum = Integer.parseInt(bookmarkDuration);
        if (bookmarkDurationNum > 0) {

            double videoDuration = 7200;
            if (duration_in_seconds > 0)
                videoDuration = duration_in_seconds;

            if (apiDuration != null && !apiDuration.isEmpty()) {
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.ROOT);
                java.util.Date endDate;
                java.util.Date startDate;
                try {

                    //parse reference and duration times
                    startDate = fmt.parse("00:00");
                    endDate = fmt.parse(apiDuration);

                    if (endDate != null && startDate != null) {

                        //get duration
                        int get_duration = ((int) (endDate.getTime() - startDate.getTime()));
                        get_duration /= 1000;
                        videoDuration = get_duration;
                    }
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }

            double videoRemaining = videoDuration - bookmarkDurationNum;

            // A bookmark past the end gives more than 100 percent, while the remaining minutes
            // below are clamped at zero.
            double videoPercentage = bookmarkDurationNum / videoDuration * 100;
            binding.assetProgress.setProgress((int) videoPercentage);
            binding.assetProgress.setClipToOutline(true);

            if (duration_in_seconds > 0 || (apiDuration != null && !apiDuration.isEmpty())) {
                // Remaining minutes are truncated, so 3590 s left shows 59.
                int remainingInMinutes = (int) Math.max(videoRemaining / 60.0, 0);
                binding.assetProgressRemain.setText("(Quedan " + remainingInMinutes + " Min)");
                binding.assetProgressTitle.setText("Continuá donde lo dejaste - ");
            } else {
                binding.assetProgressRemain.setText("");
                binding.assetProgressTitle.setText("Continuá donde lo dejaste");
            }
            binding.assetProgressContainer.setVisibility(View.VISIBLE);
        } else {
            binding.assetProgressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isRedirected)
            getAssetDetails();
    }

    /**
     * Validates the code typed in the voucher panel and sends it with the asset, price and user
     * data. On success the server's hash goes to hashValidator; other answers show the server
     * message or a generic error.
     */
    private void redeemVoucher() {

        // The code must be exactly six characters; anything else shows an error without sending a
        // request.
        if (binding.voucher.voucherInput.getText() == null || binding.voucher.voucherInput.getText().length() != 6) {
            showMessage("Largo del voucher incorrecto");
            return;
        }

        // Redeem stays disabled until a dialog closes, because showMessage's dismiss listener
        // re-enables it.
        binding.voucher.voucherRedeem.setEnabled(false);
        setLoading(true);

        String code = binding.voucher.voucherInput.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("asset_id", path);
            jsonObject.put("asset_value", planRate);
            jsonObject.put("client_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            jsonObject.put("client_email", Prefs.getPrefInstance().getValue(context, "user_email", ""));
            jsonObject.put("client_country", Prefs.getPrefInstance().getValue(context, "user_country_code", "UY"));
            jsonObject.put("client_platform", "AndroidTV");
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            binding.voucher.voucherRedeem.setEnabled(true);
        }
        RequestBody params = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
        APIUtils.getAPIService().voucher_redeem(params).enqueue(new Callback<VoucherResponse>() {
            @Override
            public void onResponse(@NonNull Call<VoucherResponse> call, @NonNull Response<VoucherResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().success()) {
                        if (response.body().getData() != null && response.body().getData().getHash() != null) {
                            hashValidator(Objects.requireNonNull(response.body().getData()).getHash());
                        }
                    } else {
                        if (response.body() != null) {
                            showMessage(Objects.requireNonNull(response.body()).getMessage());
                        } else {
                            showMessage("Error inesperado");
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            showMessage(jObjError.getString("message"));
                        } catch (Exception e) {
                            showMessage("Error inesperado");
                        }
                    } else {
                        showMessage("Error inesperado");
                    }
                }
                setLoading(false);
            }

            @Override
            public void onFailure(@NonNull Call<VoucherResponse> call, @NonNull Throwable t) {
                // showMessage also hides the loader, so this path clears it even though it never
                // calls setLoading.
                showMessage("Error inesperado");
            }
        });
    }

    /**
     * Compares the server's hash with one computed locally from the salt constant, path, user id
     * and planRate through AppUtil.getSha256Hash. Only a match creates the order, using the hash
     * as order id.
     */
    private void hashValidator(String hash) {
        String toSanitize = "YOUR_HASH_SALT" + path + Prefs.getPrefInstance().getValue(context, "user_id", "") + planRate;
        String sanitized = AppUtil.getSha256Hash(toSanitize);

        if (hash.equals(sanitized)) {
            createOrder(hash, false);
        } else {
            showMessage(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Uses the same input as hashValidator. It supplies the order id for the redemption path,
     * where the server returns no hash.
     */
    private String getHash() {
        String toSanitize = "YOUR_HASH_SALT" + path + Prefs.getPrefInstance().getValue(context, "user_id", "") + planRate;
        return AppUtil.getSha256Hash(toSanitize);
    }

    /**
     * Records the purchase for path, with the hash as orderId and planRate as amount; isXl only
     * changes the payment_type sent to analytics. Success needs a non-empty message: the path then
     * joins the redeemed list, the voucher panel closes, a confirmation appears and
     * checkUserCanWatch confirms access.
     */
    private void createOrder(String hash, boolean isXl) {

        if (AppUtil.isInternetAvailable(context)) {
            setLoading(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("assetId", path);
                jsonObject.put("orderId", hash);
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("subscriptionId", planId);
                jsonObject.put("isRecurring", 1);
                jsonObject.put("billingName", Prefs.getPrefInstance().getValue(context, "user_name", ""));
                jsonObject.put("billingEmail", Prefs.getPrefInstance().getValue(context, "user_email", ""));
                jsonObject.put("status", "Active");
                jsonObject.put("amount", planRate);
                jsonObject.put("description", assetTitle);
                jsonObject.put("isActive", 1);
                jsonObject.put("paymentMethod", "vouchers");
                jsonObject.put("deviceTypeId", "2");
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
            APIUtils.getAPIService().make_order(body).enqueue(new Callback<BasicResponse>() {

                @Override
                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isSuccess()) {
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    // The path stays in the redeemed list until checkUserCanWatch
                                    // sees access, so a later getAssetDetails still checks again
                                    // if the record has not caught up.
                                    Filmity.addVoucherRedeemed(path);
                                    binding.scrollView.setVisibility(View.VISIBLE);
                                    binding.voucher.voucherContainer.setVisibility(View.GONE);
                                    shouldPlay = true;
                                    binding.playAsset.requestFocus();
                                    // messageXl holds text from redeemXl. If no redemption on this
                                    // fragment set it, the default confirmation is shown.
                                    String message = messageXl.isEmpty() ? "¡Todo listo!<br>Puedes disfrutar de tu película por 48hs" : messageXl;
                                    showMessage(message);
                                    checkUserCanWatch();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", hash);
                                    bundle.putString("item_id", path);
                                    bundle.putString("item_description", assetTitle);
                                    bundle.putString("price", planRate);
                                    bundle.putString("payment_type", isXl ? "Canje XL" : "voucher");
                                    analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
                                } else {
                                    appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ORDER_SUCCESS");
                                }
                            } else {
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    appManageInterface.showError(response.body().getMessage(), "ORDER");
                                } else {
                                    appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ORDER");
                                }
                            }
                        } else {
                            String errorMsg = getResources().getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    errorMsg = Html.fromHtml(jObjError.getString("message")).toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(errorMsg, "ORDER");
                        }
                        setLoading(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    if (fragmentIsVisible()) {
                        setLoading(false);
                        appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "ORDER");
                    }
                }
            });
        } else {
            setLoading(false);
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), "ORDER");
        }
    }

    /**
     * Fetches the asset record again. Only when it grants access does it switch the button to
     * play, set canUserWatch and drop the path from the redeemed list; a denial or failure changes
     * nothing.
     */
    public void checkUserCanWatch() {
        int randomNumber = new Random().nextInt(999);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            jsonObject.put("deviceTypeId", "2");
            jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            jsonObject.put("r", randomNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String fields = jsonObject.toString();
        APIUtils.getAPIService().get_asset_details(path, fields).enqueue(new Callback<AssetDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssetDetailResponse> call, @NonNull Response<AssetDetailResponse> response) {
                if (fragmentIsVisible()) {
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() && response.body().getData() != null && !response.body().getData().isEmpty() && response.body().getData().get(0).isCasUserWatchAsset() == 1) {
                        binding.playAssetText.setText(context.getResources().getString(R.string.play_movie));
                        binding.playAssetIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_icon));
                        canUserWatch = true;
                        if (Filmity.getVouchersRedeemed().contains(path))
                            Filmity.removeVoucherRedeemed(path);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssetDetailResponse> call, @NonNull Throwable t) {
                Log.d("voucher_info", "checkUserCanWatch call failed");
            }
        });
    }

    /**
     * Loads the credits for path, builds a comma-separated director line and a cast line, and
     * shows each container only when its line has text. Any failure or empty answer keeps the cast
     * hidden.
     */
    private void getCastCrews() {
        Log.i("cast_info", "getCastCrews");
        binding.castContainer.setVisibility(View.GONE);
        binding.directorContainer.setVisibility(View.GONE);

        if (AppUtil.isInternetAvailable(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("assetId", path);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String fields = jsonObject.toString();

            APIUtils.getAPIService().get_cast_crews(fields, 0, 50).enqueue(new Callback<CastResponse>() {
                @Override
                public void onResponse(@NonNull Call<CastResponse> call, @NonNull Response<CastResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null) {
                                    if (response.body().getData().getData() != null && !response.body().getData().getData().isEmpty()) {
                                        List<CastInnerData> directors = new ArrayList<>();
                                        List<CastInnerData> cast = new ArrayList<>();
                                        SpannableStringBuilder sbDirector = new SpannableStringBuilder("");
                                        SpannableStringBuilder sbCast = new SpannableStringBuilder("");
                                        // A credit counts as a director when its first character
                                        // entry's profession, lower-cased, equals
                                        // R.string.director. Entries whose data throws are
                                        // skipped.
                                        for (int i = 0; i < response.body().getData().getData().size(); i++) {
                                            if (response.body().getData().getData().get(i).getCastCharacterData() != null && !response.body().getData().getData().get(i).getCastCharacterData().isEmpty()) {
                                                try {
                                                    if (Objects.requireNonNull(response.body().getData()).getData().get(i).getCastCharacterData().get(0).getProfessionType().
                                                            toLowerCase().equals(context.getResources().getString(R.string.director))) {
                                                        directors.add(response.body().getData().getData().get(i));
                                                    }
                                                } catch (Exception ignored) {

                                                }
                                            }
                                        }

                                        for (int i = 0; i < directors.size(); i++) {
                                            sbDirector.append(directors.get(i).getFirstName());
                                            if (i != directors.size() - 1)
                                                sbDirector.append(", ");
                                        }

                                        // Every credit with a first name is listed as cast,
                                        // directors included.
                                        for (int i = 0; i < response.body().getData().getData().size(); i++) {
                                            if (response.body().getData().getData().get(i) != null && response.body().getData().getData().get(i).getFirstName() != null && !response.body().getData().getData().get(i).getFirstName().equals("")) {
                                                cast.add(response.body().getData().getData().get(i));
                                            }
                                        }

                                        for (int i = 0; i < cast.size(); i++) {

                                            // The last name is appended only when it is not blank:
                                            // Ana with Ruiz gives Ana Ruiz, and Ana with a blank
                                            // last name gives Ana.
                                            if (TextUtils.isEmpty(cast.get(i).getLastName().trim())) {
                                                sbCast.append(cast.get(i).getFirstName());

                                            } else {
                                                sbCast.append(cast.get(i).getFirstName()).append(" ").append(cast.get(i).getLastName());
                                            }

                                            if (i != cast.size() - 1)
                                                sbCast.append(", ");
                                        }

                                        binding.castContainer.setVisibility(sbCast.toString().equals("") ? View.GONE : View.VISIBLE);
                                        binding.directorContainer.setVisibility(sbDirector.toString().equals("") ? View.GONE : View.VISIBLE);
                                        binding.assetDirector.setText(sbDirector, TextView.BufferType.SPANNABLE);
                                        binding.assetCast.setText(sbCast, TextView.BufferType.SPANNABLE);

                                    } else {
                                        binding.castContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    binding.castContainer.setVisibility(View.GONE);
                                }
                            } else {
                                binding.castContainer.setVisibility(View.GONE);
                            }
                        } else {
                            binding.castContainer.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CastResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    if (fragmentIsVisible())
                        binding.castContainer.setVisibility(View.GONE);
                }
            });
        } else {
            binding.castContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the asset's navigation, genre and category ids, groups series entries with
     * AppUtil.groupSeries, removes the current asset, shuffles the rest and shows them in a single
     * row. When offline it reports no connection instead.
     */
    public void getRelatedVideos() {
        binding.relatedLoader.setVisibility(View.VISIBLE);
        //check internet connection
        if (AppUtil.isInternetAvailable(context)) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);

                JSONArray primaryNavigationArray = new JSONArray();
                for (int i = 0; i < primaryNavigationList.size(); i++) {
                    primaryNavigationArray.put(primaryNavigationList.get(i).getPrimaryNavigationId());
                }
                jsonObject.put("primaryNavigation", primaryNavigationArray);

                JSONArray genreArray = new JSONArray();
                for (int i = 0; i < genreList.size(); i++) {
                    genreArray.put(genreList.get(i).getGenreId());
                }
                jsonObject.put("genre", genreArray);

                JSONArray menuCategoryArray = new JSONArray();
                for (int i = 0; i < menuCategoryList.size(); i++) {
                    menuCategoryArray.put(menuCategoryList.get(i).getMenuCategoryId());
                }
                jsonObject.put("menuCategory", menuCategoryArray);

                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String fields = jsonObject.toString();

            APIUtils.getAPIService().get_related_videos(fields, 0, 15).enqueue(new Callback<AssetResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetResponse> call, @NonNull Response<AssetResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                            if (response.body().getData() != null && response.body().getData().getData() != null && !response.body().getData().getData().isEmpty()) {
                                ArrayList<AssetDetailsData> relatedAssets = AppUtil.groupSeries(response.body().getData().getData(), true);
                                int indexToRemove = -1;
                                for(int i=0; i < relatedAssets.size(); i++)
                                {
                                    // If several entries match path, only the last match is
                                    // removed.
                                    if(relatedAssets.get(i).getPath().equals(path))
                                    {
                                        indexToRemove = i;
                                    }
                                }

                                if(indexToRemove != -1)
                                    relatedAssets.remove(indexToRemove);

                                // The order is shuffled on each load, so the row differs between
                                // resumes.
                                Collections.shuffle(relatedAssets);

                                if (!relatedAssets.isEmpty()) {
                                    binding.relatedListing.setNumRows(1);
                                    binding.relatedListing.setRowHeight(context.getResources().getDimensionPixelSize(R.dimen.row_height_vertical));
                                    binding.relatedListing.setAdapter(new ListingAdapter(context, relatedAssets, "related_videos", false));
                                    // Each resume runs this again, so the earlier spacing
                                    // decoration is removed before a new one is added;
                                    // RecyclerView sums the offsets of all decorations.
                                    if (binding.relatedListing.getItemDecorationCount() != 0) {
                                        binding.relatedListing.removeItemDecorationAt(0);
                                    }
                                    binding.relatedListing.addItemDecoration(new RecyclerView.ItemDecoration() {
                                        @Override
                                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                                            // The first and last cards get extra outer padding
                                            // from dp16, so the row keeps a margin at both ends.
                                            int position = parent.getChildAdapterPosition(view);
                                            boolean last = position == state.getItemCount() - 1;
                                            if (last) {
                                                outRect.right = AppUtil.convertDpToPixel((int) context.getResources().getDimension(R.dimen.dp16), context);
                                            }

                                            boolean first = position == 0;
                                            if (first) {
                                                outRect.left = AppUtil.convertDpToPixel((int) context.getResources().getDimension(R.dimen.dp16), context);
                                            }
                                        }
                                    });
                                    binding.relatedListing.setVisibility(View.VISIBLE);
                                    binding.relatedTitle.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        binding.relatedLoader.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    if (fragmentIsVisible())
                        binding.relatedLoader.setVisibility(View.GONE);
                }
            });
        } else {
            //no internet connection
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), "ASSET_DETAIL");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        //grab interface from parent
        HomeScreen activity = (HomeScreen) context;
        try {
            appManageInterface = activity;
        } catch (ClassCastException e) {

            //host activity must implement AppManageInterface
            throw new ClassCastException(activity.toString() + " must implement Interface");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is cleared with the fragment's view; setLoading checks for null before touching
        // it.
        binding = null;
    }

    public void setFavorites() {
        // Runs the favourite click handler as if the button had been pressed.
        binding.assetFavorite.performClick();
    }

    public void loadDetails(Intent data) {
        // Stores the player's playback_position extra, or 0 if absent, as the bookmark. The next
        // details load overwrites it when the server sends one.
        bookmarkDuration = String.valueOf(data.getLongExtra("playback_position", 0));
    }

    public boolean isVoucherInitialized() {
        // True while the voucher panel is on screen.
        return binding.voucher.voucherContainer.getVisibility() == View.VISIBLE;
    }

    public void disableVoucherFlow() {
        // Closes the voucher panel and returns focus to play. shouldPlay and the redeem button are
        // left as they are.
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.voucher.voucherContainer.setVisibility(View.GONE);
        binding.playAsset.requestFocus();
    }

    final Boolean fragmentIsVisible() {

        // True when the container holds any AssetDetailFragment, not necessarily this one.
        // Callbacks use it to skip view updates after the user navigates away.
        Fragment currentFragment = parentFragmentManager.findFragmentById(R.id.frameContainer);

        return currentFragment instanceof AssetDetailFragment;
    }

    public void setLoading(boolean toggle) {
        // Toggles the loader only while a detail screen is showing and a view exists, so late
        // callbacks can call it safely after the view is gone.
        if (fragmentIsVisible() && binding != null)
            binding.loader.setVisibility(toggle ? View.VISIBLE : View.GONE);
    }

    private View showMessage(String message) {
        // Builds a full-screen translucent dialog whose message is rendered with Html.fromHtml.
        // The positive button starts hidden, and the negative button reads OK, dismisses and takes
        // focus. The view is returned so callers can show the positive button and rewire both
        // buttons.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        // Closing any dialog re-enables voucher redemption and reopens play; this is how blocked
        // flows recover.
        dialog.setOnDismissListener(dialog -> {
            binding.voucher.voucherRedeem.setEnabled(true);
            shouldPlay = true;
        });
        dialog.show();
        ((TextView) v.findViewById(R.id.error_text)).setText(Html.fromHtml(message));
        v.findViewById(R.id.button_positive).setVisibility(View.GONE);
        ((Button) v.findViewById(R.id.button_negative)).setText(context.getResources().getString(R.string.ok));
        v.findViewById(R.id.button_negative).setOnClickListener(button -> dialog.dismiss());
        v.findViewById(R.id.button_negative).requestFocus();
        // Every message hides the loader, so error paths that only call showMessage still clear
        // it.
        setLoading(false);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(dialog -> {
            binding.voucher.voucherRedeem.setEnabled(true);
            shouldPlay = true;
        });
        return v;
    }

    private void sendAnalytics() {
        // Logs a screen view with the current assetTitle. After an error it still holds the
        // previous asset's title, or is empty.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "AssetDetailFragment");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Asset Details");
        bundle.putString("content", assetTitle);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
