/*
 * Shows a search screen with an on-screen keyboard, a strip of genres and a grid of results
 * fetched from the API. Every change to the search text, whether from the keyboard buttons or from
 * code, triggers getSearchResults. That method cancels the previous text-search call held in
 * responseCall and posts a new one. searchGenre instead posts a genre query and writes the genre's
 * label into the box. Each callback first checks fragmentIsVisible, then fills binding.listing
 * through ListingAdapter, using a column count read from resources. The host must be HomeScreen,
 * which supplies the global loader, the menu and the error display.
 */
package com.garnenor.filmity.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.adapters.GenresAdapter;
import com.garnenor.filmity.adapters.ListingAdapter;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.AssetResponse;
import com.garnenor.filmity.data.models.GenreAssetsResponse;
import com.garnenor.filmity.data.models.GenreData;
import com.garnenor.filmity.data.models.GenreResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.FragmentSearchBinding;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {

    /**
     * Null after onDestroyView; callbacks touch it only after the visibility check passes.
     */
    private FragmentSearchBinding binding;
    private AppManageInterface appManageInterface;
    private Context context;
    /**
     * Screen type taken from the arguments, empty when none were given, and passed unchanged to
     * every ListingAdapter built here.
     */
    private String type = "";
    /**
     * Latest text-search call, kept so that a newer search or a genre search can cancel it before
     * it answers.
     */
    private Call<AssetResponse> responseCall;
    private FirebaseAnalytics analytics;
    /**
     * Captured in onCreate so that fragmentIsVisible can compare this instance with the one
     * currently in frameContainer.
     */
    private FragmentManager parentFragmentManager;

    /**
     * Most recent fragment built by newInstance and returned by getInstance; nothing here clears
     * it when that fragment goes away.
     */
    private static SearchFragment instance;

    public static synchronized SearchFragment getInstance() {
        return instance;
    }

    /**
     * Stores the type in the arguments so it survives recreation, and records the new fragment as
     * the shared instance.
     */
    public static synchronized SearchFragment newInstance(String fragment_type) {
        SearchFragment searchFragment = new SearchFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", fragment_type);
        searchFragment.setArguments(bundle);

        instance = searchFragment;

        return searchFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentFragmentManager = getParentFragmentManager();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Turns on the host's global loader before inflating; onViewCreated turns it on again, and
        // getSearchResults later turns it off.
        setLoading(true);

        binding = FragmentSearchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLoading(true);

        context = getContext();
        // Needs HomeScreen.getInstance() to be set by the time the view is created.
        HomeScreen.getInstance().showMenu();

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        // The grid's own loader starts hidden; getSearchResults shows it while a request runs.
        binding.listingLoader.setVisibility(View.INVISIBLE);
        binding.noDataFound.setVisibility(View.GONE);

        getGenres();

        this.setKeyboardListeners();
        // The first search runs with the box empty, so the recent-search endpoint fills the grid
        // before any typing.
        this.getSearchResults();
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getSearchResults();
            }
        });

        // The search queued above answers only after this method returns, because Retrofit
        // delivers callbacks on the Android main thread, so analytics is set in time for its log
        // call.
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        this.sendAnalytics();
    }

    private void setKeyboardListeners() {

        // Expects every child of binding.keyboard to be a LinearLayout row whose children are all
        // TextViews; any other view type fails the casts. Each key appends its own label to the
        // box.
        for (int i = 0; i < binding.keyboard.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) binding.keyboard.getChildAt(i);

            for (int j = 0; j < row.getChildCount(); j++) {
                TextView textView = (TextView) row.getChildAt(j);

                textView.setOnClickListener(view -> {
                    String inputSearch = binding.searchInput.getText().toString() + textView.getText().toString();

                    binding.searchInput.setText(inputSearch);
                });
            }
        }

        binding.keyboardBackspace.setOnClickListener(view -> {
            // Empty text is left alone, so substring never gets a negative end; for example, "abc"
            // becomes "ab".
            if (!binding.searchInput.getText().toString().isEmpty()) {
                binding.searchInput.setText(binding.searchInput.getText().toString().substring(0, binding.searchInput.getText().length() - 1));
            }
        });

        // A long press clears the whole box; returning true consumes the long press so the normal
        // click does not also fire.
        binding.keyboardBackspace.setOnLongClickListener(view -> {
            binding.searchInput.setText("");

            return true;
        });

        binding.keyboardSpace.setOnClickListener(view -> {
            String inputSearch = binding.searchInput.getText() + " ";
            binding.searchInput.setText(inputSearch);
        });
    }

    /**
     * Fetched once each time the view is created; failures are ignored and the genre strip stays
     * empty.
     */
    private void getGenres() {
        APIUtils.getAPIService().get_genres().enqueue(new Callback<GenreResponse>() {
            @Override
            public void onResponse(@NonNull Call<GenreResponse> call, @NonNull Response<GenreResponse> response) {
                if (fragmentIsVisible() && response.body() != null && response.body().getSuccess()) {

                    if (response.body().getData() != null && response.body().getData().getData() != null) {

                        // The strip is filled only on API 24 and above, where List.forEach exists;
                        // older devices get no genre list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            // Only genres whose title matches one of these entries exactly,
                            // including case and accents, are kept, in the order the server sent
                            // them.
                            List<String> genresAllowed = Arrays.asList("Acción", "Aventura", "Comedia", "Drama", "Infantil", "Romance", "Suspenso", "Terror");

                            ArrayList<GenreData> genreDataList = new ArrayList<>();

                            response.body().getData().getData().forEach(genreData -> {
                                if (genresAllowed.contains(genreData.getTitle())) {
                                    genreDataList.add(genreData);
                                }
                            });

                            GenresAdapter genresAdapter = new GenresAdapter(context, genreDataList);
                            binding.genreList.setAdapter(genresAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GenreResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Builds and posts one search request from the current text, which picks both the body and the
     * endpoint. Example: "ab" is not empty, so it goes to get_search_listing, but its trimmed
     * length of 2 is under 3, so the body holds userId and storedResult instead of keyword. Empty
     * text goes to get_recent_search_listing, and "abc" sends keyword "abc".
     */
    public void getSearchResults() {
        if (AppUtil.isInternetAvailable(context)) {
            binding.noDataFound.setVisibility(View.GONE);
            // Swaps the host's global loader for the grid's own loader while the request runs.
            binding.listingLoader.setVisibility(View.VISIBLE);
            setLoading(false);

            // After cancellation the old call's onFailure sees isCanceled and skips its error, so
            // only the newest text's results are drawn.
            if (responseCall != null && responseCall.isExecuted()) {
                responseCall.cancel();
            }

            // Captured now so the analytics event names the text that was searched, even if the
            // box changes before the reply arrives.
            String keywordInput = binding.searchInput.getText().toString();

            JSONObject jsonObject = new JSONObject();
            try {
                if (binding.searchInput.getText().toString().trim().length() < 3) {
                    jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                    jsonObject.put("storedResult", true);
                } else {
                    jsonObject.put("keyword", keywordInput);
                }
                // The language id is sent in both body forms and defaults to "1" when no
                // preference is stored.
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String body = jsonObject.toString();

            if (binding.searchInput.getText().toString().isEmpty()) {
                responseCall = APIUtils.getAPIService().get_recent_search_listing(body);
            } else {
                responseCall = APIUtils.getAPIService().get_search_listing(body);
            }

            responseCall.enqueue(new Callback<AssetResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetResponse> call, @NonNull Response<AssetResponse> response) {
                    // Every outcome without results sets an empty adapter and shows noDataFound,
                    // so old results never stay next to the message.
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null) {
                                    if (response.body().getData().getData() != null && !response.body().getData().getData().isEmpty()) {
                                        int span_count = context.getResources().getInteger(R.integer.span_count_search);
                                        binding.listing.setNumColumns(span_count);
                                        // The column count is set again on each answer from the
                                        // span_count_search resource before the adapter is
                                        // attached.
                                        binding.listing.setAdapter(new ListingAdapter(context, AppUtil.groupSeries(response.body().getData().getData(), true), type, true));

                                        binding.noDataFound.setVisibility(View.GONE);
                                        binding.listing.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.noDataFound.setVisibility(View.VISIBLE);

                                        int span_count = context.getResources().getInteger(R.integer.span_count_search);
                                        binding.listing.setNumColumns(span_count);
                                        binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));
                                    }
                                } else {
                                    binding.noDataFound.setVisibility(View.VISIBLE);

                                    int span_count = context.getResources().getInteger(R.integer.span_count_search);
                                    binding.listing.setNumColumns(span_count);
                                    binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));
                                }
                            } else {
                                binding.noDataFound.setVisibility(View.VISIBLE);

                                int span_count = context.getResources().getInteger(R.integer.span_count_search);
                                binding.listing.setNumColumns(span_count);
                                binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));
                            }

                            setLoading(false);
                            binding.listingLoader.setVisibility(View.INVISIBLE);
                        } else {
                            binding.noDataFound.setVisibility(View.VISIBLE);

                            int span_count = context.getResources().getInteger(R.integer.span_count_search);
                            binding.listing.setNumColumns(span_count);
                            binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));

                            setLoading(false);
                            binding.listingLoader.setVisibility(View.INVISIBLE);

                            // An HTTP error body is read as JSON and its message field is stripped
                            // of HTML; any parse failure keeps the generic text.
                            String error_message = getResources().getString(R.string.something_went_wrong);

                            if (response.errorBody() != null) {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());

                                    Spanned spanned = Html.fromHtml(jObjError.getString("message"));
                                    error_message = spanned.toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The tag depends on the box text when the reply arrives, not on the
                            // text when the request was sent.
                            appManageInterface.showError(error_message, binding.searchInput.getText().toString().isEmpty() ? "RECENT_SEARCH" : "SEARCH");
                        }

                        // Logged for every reply handled while the fragment is visible, error or
                        // not, but never from onFailure.
                        Bundle bundle = new Bundle();
                        bundle.putString("search_term", keywordInput);

                        analytics.logEvent("search", bundle);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetResponse> call, @NonNull Throwable t) {

                    t.printStackTrace();

                    if (fragmentIsVisible()) {
                        // Calls cancelled by a newer search or by searchGenre end up here and are
                        // skipped silently.
                        if (!call.isCanceled()) {

                            binding.noDataFound.setVisibility(View.VISIBLE);

                            int span_count = context.getResources().getInteger(R.integer.span_count_search);
                            binding.listing.setNumColumns(span_count);
                            binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));

                            setLoading(false);
                            binding.listingLoader.setVisibility(View.INVISIBLE);
                            appManageInterface.showError(getResources().getString(R.string.something_went_wrong), binding.searchInput.getText().toString().isEmpty() ? "RECENT_SEARCH" : "SEARCH");
                        }
                    }
                }
            });

        } else {
            // With no connection, no request is sent; the grid is emptied and a no-internet error
            // is shown.
            binding.noDataFound.setVisibility(View.VISIBLE);

            int span_count = context.getResources().getInteger(R.integer.span_count_search);
            binding.listing.setNumColumns(span_count);
            binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));

            setLoading(false);
            binding.listingLoader.setVisibility(View.INVISIBLE);
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), binding.searchInput.getText().toString().isEmpty() ? "RECENT_SEARCH" : "SEARCH");
        }
    }

    /**
     * Runs a genre query by tag. Its own call is not stored, so only the pending text search is
     * cancelled here, and only the grid loader is raised, not the host's.
     */
    public void searchGenre(String tag) {
        binding.listingLoader.setVisibility(View.VISIBLE);

        if (responseCall != null && responseCall.isExecuted()) {
            responseCall.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("genreId", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = jsonObject.toString();

        APIUtils.getAPIService().search_genre(body).enqueue(new Callback<GenreAssetsResponse>() {
            @Override
            public void onResponse(@NonNull Call<GenreAssetsResponse> call, @NonNull Response<GenreAssetsResponse> response) {
                if (fragmentIsVisible()) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess()) {
                            if (response.body().getData() != null) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    // Only the first group of the reply is used: its items fill
                                    // the grid and its label goes into the box.
                                    ArrayList<AssetDetailsData> assetDetailsDataList = AppUtil.groupSeries(response.body().getData().get(0).getData(), true);

                                    if (assetDetailsDataList.size() > 0) {
                                        int span_count = context.getResources().getInteger(R.integer.span_count_search);

                                        binding.searchInput.setText(response.body().getData().get(0).getLabel());
                                        binding.listing.setNumColumns(span_count);
                                        binding.listing.setAdapter(new ListingAdapter(context, assetDetailsDataList, type, true));

                                        binding.noDataFound.setVisibility(View.GONE);
                                        binding.listing.setVisibility(View.VISIBLE);

                                        // Setting the genre label fires a text search; drop it so it doesn't replace these results
                                        responseCall.cancel();
                                    } else {
                                        // An empty group clears the grid but keeps the current
                                        // column count and leaves the box text unchanged.
                                        binding.listing.setAdapter(new ListingAdapter(context, assetDetailsDataList, type, true));
                                        binding.noDataFound.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    binding.noDataFound.setVisibility(View.VISIBLE);

                                    int span_count = context.getResources().getInteger(R.integer.span_count_search);
                                    binding.listing.setNumColumns(span_count);
                                    binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));
                                }
                            } else {
                                binding.noDataFound.setVisibility(View.VISIBLE);

                                int span_count = context.getResources().getInteger(R.integer.span_count_search);
                                binding.listing.setNumColumns(span_count);
                                binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));
                            }
                        } else {
                            binding.noDataFound.setVisibility(View.VISIBLE);

                            int span_count = context.getResources().getInteger(R.integer.span_count_search);
                            binding.listing.setNumColumns(span_count);
                            binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));
                        }

                        setLoading(false);
                        binding.listingLoader.setVisibility(View.INVISIBLE);
                    } else {
                        binding.noDataFound.setVisibility(View.VISIBLE);

                        int span_count = context.getResources().getInteger(R.integer.span_count_search);
                        binding.listing.setNumColumns(span_count);
                        binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));

                        setLoading(false);
                        binding.listingLoader.setVisibility(View.INVISIBLE);

                        String error_message = getResources().getString(R.string.something_went_wrong);

                        if (response.errorBody() != null) {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());

                                Spanned spanned = Html.fromHtml(jObjError.getString("message"));
                                error_message = spanned.toString();
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // As in getSearchResults, the tag follows whatever text is in the box when
                        // the reply arrives.
                        appManageInterface.showError(error_message, binding.searchInput.getText().toString().isEmpty() ? "RECENT_SEARCH" : "SEARCH");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GenreAssetsResponse> call, @NonNull Throwable t) {
                if (fragmentIsVisible()) {
                    // Transport failures that were not cancelled clear the grid and show the
                    // generic error.
                    if (!call.isCanceled()) {

                        binding.noDataFound.setVisibility(View.VISIBLE);

                        int span_count = context.getResources().getInteger(R.integer.span_count_search);
                        binding.listing.setNumColumns(span_count);
                        binding.listing.setAdapter(new ListingAdapter(context, new ArrayList<AssetDetailsData>(), type, true));

                        setLoading(false);
                        binding.listingLoader.setVisibility(View.INVISIBLE);
                        appManageInterface.showError(getResources().getString(R.string.something_went_wrong), binding.searchInput.getText().toString().isEmpty() ? "RECENT_SEARCH" : "SEARCH");
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must be HomeScreen, which also serves as the error display through
        // appManageInterface.
        HomeScreen homeScreen = (HomeScreen) context;
        try {
            appManageInterface = homeScreen;
        } catch (ClassCastException e) {
            throw new ClassCastException(homeScreen.toString() + " must implement Interface");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the view binding so that the destroyed views are not held after the view goes
        // away.
        binding = null;
    }

    /**
     * Delegates to the loading indicator owned by HomeScreen.
     */
    public void setLoading(boolean loading) {
        HomeScreen.getInstance().setLoading(loading);
    }

    /**
     * Logs one screen_view event each time the view is created.
     */
    private void sendAnalytics() {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SearchFragment");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Search");

        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    private Boolean fragmentIsVisible() {
        // True only while this instance fills frameContainer, so a left search drops its late
        // responses.
        return this.parentFragmentManager.findFragmentById(R.id.frameContainer) == this;
    }
}
