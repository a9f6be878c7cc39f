/*
 * Shows a full "view all" grid for one page category. Arguments from newInstance are copied into
 * static fields in onViewCreated, and getPageCategoryDetails posts them to the listing API. The
 * asynchronous callback then either fills the list through ListingAdapter or shows the empty
 * state. Callbacks act only while fragmentIsVisible holds, and the static binding is cleared in
 * onDestroyView. Loading state and error dialogs go through HomeScreen, which must be the host
 * activity, and goBack rebuilds the previous navigation screen from HomeScreen's global fields and
 * the static title.
 */
package com.garnenor.filmity.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.adapters.ListingAdapter;
import com.garnenor.filmity.data.models.PageCategoryResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.FragmentListingBinding;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Const;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListingFragment extends Fragment {
    /**
     * Static, so the static goBack can reach it without an instance; it holds the views of the
     * most recently created view and is nulled in onDestroyView.
     */
    private static FragmentListingBinding binding;
    private Context context;
    private FragmentManager parentFragmentManager;
    private AppManageInterface appManageInterface;
    private String displayType = "";
    /**
     * Set by newInstance to the last fragment created, not when the framework recreates a fragment
     * through its no-argument constructor.
     */
    private static ListingFragment instance = null;
    /**
     * Shared by every instance and filled from arguments in onViewCreated; goBack, the request
     * body and the analytics screen name read them.
     */
    private static String path = "", type = "", title = "";

    public static synchronized ListingFragment getInstance() {
        return instance;
    }

    /**
     * Arguments go into a Bundle so they survive fragment recreation; the same values are copied
     * into the static fields only later, in onViewCreated.
     */
    public static synchronized ListingFragment newInstance(String path, String type, String title, String displayType) {
        ListingFragment fragment = new ListingFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("type", type);
        args.putString("title", title);
        args.putString("displayType", displayType);
        fragment.setArguments(args);
        instance = fragment;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        parentFragmentManager = getParentFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentListingBinding.inflate(inflater, container, false);
        setLoading(false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        HomeScreen.getInstance().showMenu();

        // Without arguments, the static path, type and title keep the values of the previous
        // listing, and the request below uses them.
        if (getArguments() != null) {
            path = getArguments().getString("path");
            type = getArguments().getString("type");
            title = getArguments().getString("title");
            displayType = getArguments().getString("displayType");
            binding.assetIcBackVertodo.setVisibility(View.GONE);
            binding.assetBackVertodoCount.setVisibility(View.GONE);
            binding.pageTitle.setText(title);
        }

        // Both the empty message and the list start hidden; the callback decides which one to
        // show.
        setLoading(false);
        binding.noDataFound.setVisibility(View.GONE);
        binding.listing.setVisibility(View.GONE);

        // The request is asynchronous, so the lines after it run before any result arrives; the
        // back views end up visible whatever the arguments block set.
        getPageCategoryDetails();

        binding.assetIcBackVertodo.setVisibility(View.VISIBLE);
        binding.assetBackVertodoCount.setVisibility(View.VISIBLE);
        binding.assetIcBackVertodo.setOnClickListener(v -> goBack());
        // Tints the back label and icon with button_primary while focused and white otherwise, so
        // the focused state is visible.
        binding.assetIcBackVertodo.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.assetBackVertodoCount.setTextColor(getResources().getColor(R.color.button_primary));
                binding.backVertodo.setColorFilter(ContextCompat.getColor(context, R.color.button_primary), PorterDuff.Mode.MULTIPLY);
            } else {
                binding.assetBackVertodoCount.setTextColor(getResources().getColor(R.color.white));
                binding.backVertodo.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
            }
        });
        sendAnalytics();
    }

    public static void goBack() {
        String id;
        int position;
        String backTitle;

        // An empty globalItem means the home category: id falls back to page_category and position
        // to 2.
        if (HomeScreen.globalItem.equals("")) {
            id = "page_category";
        } else {
            id = HomeScreen.globalItem;
        }

        if (HomeScreen.globalTitle.equals("")) {
            backTitle = "Inicio";
        } else {
            backTitle = HomeScreen.globalTitle;
        }

        String backPath = "";
        if (HomeScreen.globalPath.equals("")) {
            backPath = HomeScreen.getInstance().getHomePath();
        } else {
            backPath = HomeScreen.globalPath;
        }

        if (HomeScreen.globalItem.equals("")) {
            position = 2;
        } else {
            // Otherwise globalItem doubles as the menu position, so it must be a numeric string;
            // for example "4" gives id "4" and position 4.
            position = Integer.parseInt(id);
        }
        // Passes the static title of this listing, not backTitle.
        HomeScreen.getInstance().setCategoryPosition(title);
        HomeScreen.binding.navigationMenu.setCurrentSelectedItem(position);
        HomeScreen.binding.navigationMenu.setOnFocusChangeListener(null);
        // Clears the listing views before the fragment is replaced; this needs the static binding
        // to still be set.
        binding.scrollViewVertodo.removeAllViewsInLayout();
        // Builds a new navigation fragment from backPath, id and backTitle and hands it to
        // HomeScreen to replace this one.
        PrimaryNavigationFragment primaryNavigationFragment = PrimaryNavigationFragment.newInstance(backPath, id, backTitle, false);
        HomeScreen.getInstance().replaceSelectedFragment(primaryNavigationFragment, backTitle);
    }

    /**
     * Checks that this instance is in frameContainer. Callbacks that arrive after the user has
     * moved elsewhere, another listing included, are dropped.
     */
    private Boolean fragmentIsVisible() {
        Fragment fragment = parentFragmentManager.findFragmentById(R.id.frameContainer);
        return fragment == this;
    }

    public void getPageCategoryDetails() {
        // When offline, no call is made, and the empty state and an error are shown at once.
        if (AppUtil.isInternetAvailable(context)) {
            binding.noDataFound.setVisibility(View.GONE);
            setLoading(true);

            JSONObject params = new JSONObject();
            try {
                // The request body carries the static path and type, empty genre and
                // classification filters, and the saved language, which defaults to "1".
                params.put("deviceTypeId", Const.DEVICE_TYPE);
                params.put("path", path);
                params.put("type", type);
                params.put("genre", new JSONArray());
                params.put("assetGroupClassification", new JSONArray());
                params.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonbody = params.toString();
            Call<PageCategoryResponse> call = APIUtils.getAPIService().get_page_category_listing(jsonbody);
            call.enqueue(new Callback<PageCategoryResponse>() {
                @Override
                public void onResponse(@NonNull Call<PageCategoryResponse> call, @NonNull Response<PageCategoryResponse> response) {
                    // Everything below touches the static binding, so the guard also keeps late
                    // responses from using the views of a listing that is gone.
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                // Only the first entry of the outer data list is used; an empty
                                // outer or inner list is treated as no data.
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    if (response.body().getData().get(0).getData() != null && !response.body().getData().get(0).getData().isEmpty()) {
                                        // Columns default to the horizontal count. displayType is
                                        // matched case-insensitively against the custom and
                                        // vertical strings, and since both checks run, a match on
                                        // vertical is applied last.
                                        int span_count = context.getResources().getInteger(R.integer.span_count_horizontal);
                                        if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.custom))) {
                                            span_count = context.getResources().getInteger(R.integer.span_count_custom);
                                        }
                                        if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.vertical))) {
                                            span_count = context.getResources().getInteger(R.integer.span_count_vertical);
                                        }
                                        binding.listing.setNumColumns(span_count);

                                        ListingAdapter listingAdapter = new ListingAdapter(context, response.body().getData().get(0).getData(), type, true, 0, displayType, false, path, title, false);
                                        binding.listing.setAdapter(listingAdapter);
                                        binding.noDataFound.setVisibility(View.GONE);
                                        binding.listing.setVisibility(View.VISIBLE);
                                        // With results, focus moves into the list and the title
                                        // stops taking focus; each empty branch does the reverse,
                                        // so focus still has a target.
                                        binding.listing.requestFocus();
                                        binding.pageTitle.setFocusable(false);
                                    } else {
                                        binding.noDataFound.setVisibility(View.VISIBLE);
                                        binding.pageTitle.setFocusable(true);
                                        binding.pageTitle.requestFocus();
                                    }
                                } else {
                                    binding.noDataFound.setVisibility(View.VISIBLE);
                                    binding.pageTitle.setFocusable(true);
                                    binding.pageTitle.requestFocus();
                                }
                            } else {
                                // A success flag of false counts as empty data and shows no error
                                // dialog, unlike an HTTP failure.
                                binding.noDataFound.setVisibility(View.VISIBLE);
                                binding.pageTitle.setFocusable(true);
                                binding.pageTitle.requestFocus();
                            }
                            // Loading stops here only for HTTP-successful responses; the error
                            // branch below stops it itself.
                            setLoading(false);
                        } else {
                            binding.noDataFound.setVisibility(View.VISIBLE);
                            binding.pageTitle.setFocusable(true);
                            binding.pageTitle.requestFocus();
                            setLoading(false);
                            // The message starts as the generic text and is replaced by the error
                            // body's message field with HTML stripped; unreadable or non-JSON
                            // bodies keep the generic text.
                            String message = getResources().getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                    message = Html.fromHtml(jsonObj.getString("message")).toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(message, context.getResources().getString(R.string.view_all));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PageCategoryResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    // Failures are ignored unless this listing still occupies the container.
                    if (fragmentIsVisible()) {
                        binding.noDataFound.setVisibility(View.VISIBLE);
                        binding.pageTitle.setFocusable(true);
                        binding.pageTitle.requestFocus();
                        setLoading(false);
                        appManageInterface.showError(getResources().getString(R.string.something_went_wrong), context.getResources().getString(R.string.view_all));
                    }
                }
            });
        } else {
            binding.noDataFound.setVisibility(View.VISIBLE);
            binding.pageTitle.setFocusable(true);
            binding.pageTitle.requestFocus();
            setLoading(false);
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), context.getResources().getString(R.string.view_all));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must be HomeScreen; it serves as the AppManageInterface for error
        // dialogs.
        HomeScreen home = (HomeScreen) context;
        try {
            appManageInterface = home;
        } catch (ClassCastException e) {
            throw new ClassCastException(home.toString() + " must implement Interface");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field releases the views; the response callbacks check
        // fragmentIsVisible before touching it.
        binding = null;
    }

    public void setLoading(boolean enabled) {
        // Loading state lives in HomeScreen rather than in this fragment's layout.
        HomeScreen.getInstance().setLoading(enabled);
    }

    private void sendAnalytics() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "ListingFragment");
        // Uses the static title, so it must run after onViewCreated has copied the arguments.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Ver todo: " + title);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
