/*
 * Shows one primary navigation page: a header carousel with dots and a play button above a
 * vertical list of category rows, which can include a watchlist row. When the view is created, up
 * to three requests start without any set order: the carousel, the watchlist (only when HomeScreen
 * allows it for this path) and the first page of categories. After the first page, further pages
 * are fetched every 500 ms into newCategories. loadCategories moves them into the shown list when
 * the user selects the last row, and the noMoreData and isCalling flags coordinate this hand-off.
 * Callbacks change the UI only while this instance is the fragment in frameContainer.
 */
package com.garnenor.filmity.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.adapters.DotsAdapter;
import com.garnenor.filmity.adapters.PageCategoriesAdapter;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.AssetDetailResponse;
import com.garnenor.filmity.data.models.CarouselData;
import com.garnenor.filmity.data.models.CarouselResponse;
import com.garnenor.filmity.data.models.PageCategoryData;
import com.garnenor.filmity.data.models.PageCategoryResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.FragmentPrimaryNavigationBinding;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Const;
import com.garnenor.filmity.util.CropCarousel;
import com.garnenor.filmity.util.Prefs;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrimaryNavigationFragment extends Fragment {
    private FragmentPrimaryNavigationBinding binding;
    /**
     * Carousel items from the last successful carousel response. Its size is read once, when the
     * category adapter is built, so it is 0 if the carousel reply has not arrived by then.
     */
    private ArrayList<CarouselData> carousalData = new ArrayList<>();
    /**
     * The list the adapter holds by reference. Index 0 is an empty placeholder row, and the
     * watchlist row sits at index 2 when present. In-place changes here must be followed by an
     * adapter notification or setData.
     */
    private ArrayList<PageCategoryData> categories = new ArrayList<>();
    /**
     * Buffer of prefetched rows not yet shown; loadCategories drains it into categories and clears
     * it.
     */
    private ArrayList<PageCategoryData> newCategories = new ArrayList<>();
    /**
     * Stays null until a watchlist request returns at least one item.
     */
    private PageCategoryData watchlist = null;
    /**
     * assetPath and assetType are overwritten by both loadCarousalImage and loadImage, and the
     * play button click reads whichever was set last.
     */
    private String path = "", pageTitle = "", assetType = "", assetPath = "";
    private PageCategoriesAdapter pageCategoriesAdapter;
    private Context context;
    private FragmentManager parentFragmentManager;
    private AppManageInterface appManageInterface;
    private final HomeScreen home = HomeScreen.getInstance();
    /**
     * isCalling stops the last-row listener from starting another loadCategories while one is
     * appending or polling; noMoreData ends that polling.
     */
    private boolean isLogoVisible, isXl = false, noMoreData = false, isCalling = false;

    /**
     * Holds the fragment most recently built by newInstance, which need not be the one currently
     * shown.
     */
    private static PrimaryNavigationFragment instance;

    public static synchronized PrimaryNavigationFragment getInstance() {
        return instance;
    }

    public static synchronized PrimaryNavigationFragment newInstance(String path, String type, String pageTitle, boolean isLogoVisible) {
        PrimaryNavigationFragment fragment = new PrimaryNavigationFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("type", type);
        args.putString("title", pageTitle);
        args.putBoolean("isLogoVisible", isLogoVisible);
        fragment.setArguments(args);
        instance = fragment;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so fragmentIsVisible can be called from network callbacks without asking the
        // fragment for its manager again.
        parentFragmentManager = getParentFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentPrimaryNavigationBinding.inflate(inflater, container, false);
        // Clears any loading indicator left on HomeScreen before this page starts its own
        // requests.
        this.setLoading(false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        HomeScreen.getInstance().showMenu();
        if (getArguments() != null) {
            path = getArguments().getString("path");
            pageTitle = getArguments().getString("title");
            isLogoVisible = getArguments().getBoolean("isLogoVisible", false);
        }

        // Any title containing "xl" in any letter case switches the play button, the dots and the
        // category adapter to their XL variants. For example, "Filmity XL" gives true.
        isXl = pageTitle.toLowerCase().contains("xl");
        binding.container.setVisibility(View.VISIBLE);

        // The three requests run concurrently, and each callback checks shared state such as
        // categories or carousalData instead of relying on an order.
        getCarousal();
        if (HomeScreen.getInstance().showWatchlist(path))
            getWatchList();

        // false marks the first page: its handler replaces categories and builds the adapter
        // rather than buffering into newCategories.
        getPageCategories(false);

        binding.listing.setClipToPadding(false);
        binding.logo.setVisibility(isLogoVisible ? View.VISIBLE : View.GONE);
        binding.playAsset.setVisibility(View.GONE);
        binding.playAsset.setClickable(true);
        binding.playAsset.setFocusable(true);

        // Returning false leaves the key to default focus search as well. LEFT opens the side menu
        // only while the first carousel item is shown; otherwise it sends focus to the list.
        binding.playAsset.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (currCarousalPos == 0)
                        appManageInterface.showNavigationMenu();
                    else
                        binding.listing.requestFocus();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    binding.listing.requestFocus();
                }
            }
            return false;
        });

        // "asset_group" items open series detail and everything else opens asset detail, both with
        // the path last set by loadCarousalImage or loadImage.
        binding.playAsset.setOnClickListener(v -> {
            if (assetType != null && assetType.equals("asset_group"))
                appManageInterface.addFragment(0, SeriesDetailFragment.newInstance(assetPath, false), "SERIES_DETAIL");
            else
                appManageInterface.addFragment(0, AssetDetailFragment.newInstance(assetPath, false), "ASSET_DETAIL");
        });


        binding.container.setFocusable(true);
        // Every section starts hidden until a response decides what to show; the noDataFound view
        // reappears only on failure paths.
        binding.carouselContainer.setVisibility(View.GONE);
        binding.dots.setVisibility(View.GONE);
        binding.detailsContainer.setVisibility(View.GONE);
        binding.noDataFound.setVisibility(View.GONE);
        binding.listing.setVisibility(View.GONE);
        binding.listing.requestFocus();

        sendAnalytics();
        binding.listing.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);

                // Reaching the last row loads the next batch of categories, posted so that rows
                // are added outside the layout that made this callback
                if (position == binding.listing.getAdapter().getItemCount() - 1 && !isCalling) {
                    binding.listing.post(PrimaryNavigationFragment.this::loadCategories);
                    Log.i("cat_info", "getPageCategories");
                }
            }
        });
    }

    /**
     * Index of the carousel item on screen, set by loadCarousalImage and read by the play button's
     * LEFT key handling.
     */
    private int currCarousalPos = 0;

    @SuppressWarnings("ALL")
    public void getCarousal() {
        if (AppUtil.isInternetAvailable(context)) {
            binding.noDataFound.setVisibility(View.GONE);
            setLoading(true);
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonBody.put("path", path);
                jsonBody.put("type", "primary_navigation");
                // The stored language id, with "1" used when none has been saved.
                jsonBody.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                binding.noDataFound.setVisibility(View.VISIBLE);
                setLoading(false);
                e.printStackTrace();
            }
            final String requestBody = jsonBody.toString();

            Call<CarouselResponse> call = APIUtils.getAPIService().get_carousal(requestBody);
            call.enqueue(new Callback<CarouselResponse>() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onResponse(@NonNull Call<CarouselResponse> call, @NonNull Response<CarouselResponse> response) {
                    // Drops the reply when the user has already moved to another screen, because
                    // binding may be null then.
                    if (fragmentIsVisible()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            binding.listing.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            binding.dots.setVisibility(View.GONE);
                            binding.detailsContainer.setVisibility(View.GONE);
                            binding.carouselContainer.setVisibility(View.GONE);
                        } else {
                            // The button background is chosen for any well-formed reply, even one
                            // that later turns out to have no items.
                            binding.playAsset.setBackground(ContextCompat.getDrawable(context, (isXl) ? R.drawable.selector_button_xl : R.drawable.selector_button_primary));

                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {

                                    binding.noDataFound.setVisibility(View.GONE);
                                    carousalData = response.body().getData();
                                    binding.dots.setHasFixedSize(true);
                                    binding.dots.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                    // One dot per carousel item, styled by isXl.
                                    binding.dots.setAdapter(new DotsAdapter(context, carousalData.size(), isXl));

                                    binding.detailsContainer.setVisibility(View.VISIBLE);
                                    binding.carouselContainer.setVisibility(View.VISIBLE);
                                    // loadCarousalImage does nothing unless carouselContainer is
                                    // visible, so the visibility change above must come first.
                                    loadCarousalImage(0);

                                    // Hides the side menu once the header has content, so focus
                                    // stays on this page.
                                    appManageInterface.hideNavigationMenu();
                                    binding.listing.setVisibility(View.VISIBLE);
                                } else {
                                    binding.listing.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    binding.dots.setVisibility(View.GONE);
                                    binding.detailsContainer.setVisibility(View.GONE);
                                    binding.carouselContainer.setVisibility(View.GONE);
                                }
                            } else {
                                binding.listing.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                binding.dots.setVisibility(View.GONE);
                                binding.detailsContainer.setVisibility(View.GONE);
                                binding.carouselContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CarouselResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    if (fragmentIsVisible()) {
                        binding.listing.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.dots.setVisibility(View.GONE);
                        binding.detailsContainer.setVisibility(View.GONE);
                        binding.carouselContainer.setVisibility(View.GONE);
                    }
                    setLoading(false);
                }
            });
        } else {
            // With no network the carousel is hidden, and the error is reported under the
            // "PAGE_CATEGORIES" tag that the category request also uses.
            binding.noDataFound.setVisibility(View.VISIBLE);
            binding.dots.setVisibility(View.GONE);
            binding.carouselContainer.setVisibility(View.GONE);
            binding.detailsContainer.setVisibility(View.GONE);
            setLoading(false);
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), "PAGE_CATEGORIES");
        }

    }

    /**
     * Called from the last-row listener, and re-posted by itself while waiting. If prefetched rows
     * exist, it appends them and notifies only the inserted range. If none exist, it polls every
     * second until rows arrive or noMoreData is set.
     */
    private void loadCategories() {
        Log.i("scroll_info", "loadCategories - noMoreData: " + noMoreData);
        isCalling = true;
        if (newCategories.size() > 0) {
            setLoading(true);
            // Position of the first appended row. For example, with 6 rows shown and 3 buffered,
            // one of which repeats an existing path, 2 rows are inserted at positions 6 and 7.
            int itemsCount = categories.size();
            // Append only categories whose path is not already listed
            for (int i = 0; i < newCategories.size(); i++) {
                PageCategoryData pageCategory = newCategories.get(i);
                boolean insert = true;
                for (int j = 0; j < categories.size(); j++) {
                    // Duplicates are detected by path only, so two rows with equal paths but
                    // different content keep just the first.
                    if (pageCategory.getPath().equals(categories.get(j).getPath()))
                        insert = false;
                }

                if (insert) {
                    categories.add(pageCategory);
                }
            }

            newCategories.clear();
            // HomeScreen receives the whole list after each append so its per-row scroll positions
            // cover the new rows.
            home.addScrollPositions(categories);

            // Clears cached row views so rows added later are bound fresh instead of reusing
            // recycled holders.
            binding.listing.getRecycledViewPool().clear();
            // Sent with the append, so no layout sees the new rows before it.
            pageCategoriesAdapter.notifyItemRangeInserted(itemsCount, categories.size() - itemsCount);

            // After 100 ms, if the list has lost focus, focus bounces through dummyButton. 550 ms
            // later the menu is hidden and focus returns to the list.
            new Handler().postDelayed(() -> {
                if (!binding.listing.hasFocus()) {
                    binding.dummyButton.requestFocus();
                    new Handler().postDelayed(() -> {
                        appManageInterface.hideNavigationMenu();
                        binding.listing.requestFocus();
                    }, 550);
                }
            }, 100);

            setLoading(false);
            // Clearing isCalling here lets the next selection of the new last row start another
            // append.
            isCalling = false;
        } else {
            // noMoreData becomes true when a page comes back empty, a next page fails, is rejected
            // or finds no network, or the request body cannot be built.
            if (noMoreData) {
                isCalling = false;
                setLoading(false);
            } else {
                // Next batch is still being fetched; try again shortly
                setLoading(true);
                // isCalling stays true during polling, so further last-row selections do not start
                // a second polling chain.
                new Handler().postDelayed(this::loadCategories, 1000);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void getPageCategories(boolean isAdd) {
        Log.i("scroll_info", "getPageCategories");
        if (AppUtil.isInternetAvailable(context)) {
            binding.noDataFound.setVisibility(View.GONE);

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonBody.put("path", path);
                jsonBody.put("type", "primary_navigation");
                jsonBody.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                setLoading(false);
                // Setting noMoreData before calling loadCategories lets that call finish at once
                // if the buffer is empty, instead of polling.
                noMoreData = true;
                loadCategories();
                e.printStackTrace();
            }
            // skip counts every row already held, including the placeholder at index 0 but not the
            // watchlist row. For example, after a first page of 5 rows, categories holds 6, so the
            // next call asks for offset 5 with limit 3.
            int skip = newCategories.size() + categories.size() - (categories.contains(watchlist) ? 1 : 0);
            // The first request asks for 5 rows, and every later one asks for 3.
            int limit = (skip == 0) ? 5 : 3;
            final String requestBody = jsonBody.toString();

            // The offset is skip minus one to discount the placeholder row; Math.max keeps the
            // first call, where skip is 0, at offset 0.
            Call<PageCategoryResponse> call = APIUtils.getAPIService().get_page_categories(requestBody, Math.max(0, skip - 1), limit);
            call.enqueue(new Callback<PageCategoryResponse>() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onResponse(@NonNull Call<PageCategoryResponse> call, @NonNull Response<PageCategoryResponse> response) {
                    if (fragmentIsVisible() && response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess()) {
                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                if (isAdd) {
                                    newCategories.addAll(response.body().getData());
                                } else {
                                    // First page path: a fresh list replaces any earlier rows, so
                                    // the old adapter's list is no longer the one being edited.
                                    binding.listing.setNumColumns(1);
                                    categories = new ArrayList<>();
                                    // Empty placeholder row kept at index 0; the skip arithmetic
                                    // and the watchlist index both assume it is there.
                                    categories.add(0, new PageCategoryData());
                                    categories.addAll(response.body().getData());

                                    // The watchlist goes in only when at least two real rows
                                    // exist. Otherwise it waits until getWatchList can insert it,
                                    // which needs the same size.
                                    if (HomeScreen.getInstance().showWatchlist(path) && categories.size() > 2 && watchlist != null && watchlist.getData().size() > 0) {
                                        categories.add(2, watchlist);
                                    }

                                    // The adapter holds this categories list itself, which is why
                                    // loadCategories can notify inserted ranges without passing
                                    // data again.
                                    pageCategoriesAdapter = new PageCategoriesAdapter(context, getParentFragmentManager(), categories, carousalData.size(), isXl);
                                    binding.listing.setAdapter(pageCategoriesAdapter);
                                    // Focus bounces through dummyButton first; 500 ms later, if
                                    // still in front, the menu is hidden and the list takes focus.
                                    binding.dummyButton.requestFocus();
                                    new Handler().postDelayed(() -> {
                                        if (!fragmentIsVisible()) return;
                                        appManageInterface.hideNavigationMenu();
                                        binding.listing.requestFocus();
                                    }, 500);
                                }

                                // Every non-empty page schedules the next prefetch 500 ms later.
                                // Pages keep chaining into newCategories until an empty page sets
                                // noMoreData, whether or not the user scrolls, while this page is
                                // in front.
                                new Handler().postDelayed(() -> { if (fragmentIsVisible()) getPageCategories(true); }, 500);
                            } else {
                                // An empty page ends prefetching, and any polling loadCategories
                                // then stops.
                                noMoreData = true;
                            }
                            binding.listing.setVisibility(View.VISIBLE);
                            binding.container.setFocusable(false);
                            binding.noDataFound.setVisibility(View.GONE);
                        } else {
                            // A reply with success false leaves the list hidden and parks focus on
                            // the container.
                            binding.container.setFocusable(true);
                            binding.container.requestFocus();
                        }
                    }
                    // A rejected prefetch ends the chain of pages, so loadCategories stops waiting.
                    if (isAdd && (!response.isSuccessful() || response.body() == null || !response.body().getSuccess()))
                        noMoreData = true;
                    setLoading(false);
                }

                @Override
                public void onFailure(@NonNull Call<PageCategoryResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    // Only prefetch failures end the chain; a failed first page leaves noMoreData
                    // unchanged.
                    if (isAdd) noMoreData = true;
                    if (fragmentIsVisible()) {
                        binding.container.setFocusable(true);
                        binding.container.requestFocus();
                        setLoading(false);
                        // The error message is shown only when no carousel is on screen, so a page
                        // with a header keeps it instead of the error view.
                        if (binding.carouselContainer.getVisibility() == View.GONE) {
                            binding.noDataFound.setVisibility(View.VISIBLE);
                            appManageInterface.showError(getResources().getString(R.string.something_went_wrong), "PAGE_CATEGORIES");
                        }
                    }
                }
            });
        } else {
            // Offline during a prefetch ends the chain, so a polling loadCategories stops.
            if (isAdd) noMoreData = true;
            binding.container.setFocusable(true);
            binding.container.requestFocus();
            setLoading(false);
            if (binding.carouselContainer.getVisibility() == View.GONE) {
                binding.noDataFound.setVisibility(View.VISIBLE);
                appManageInterface.showError(getResources().getString(R.string.no_internet_connection), "PAGE_CATEGORIES");
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void getWatchList() {
        if (AppUtil.isInternetAvailable(context)) {
            JSONObject jsonBody = new JSONObject();
            try {
                // The stored user id, with an empty string when none is saved.
                jsonBody.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonBody.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final String requestBody = jsonBody.toString();

            Call<AssetDetailResponse> call = APIUtils.getAPIService().get_watch_list(requestBody);
            call.enqueue(new Callback<AssetDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetDetailResponse> call, @NonNull Response<AssetDetailResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess() && response.body().getData() != null && !response.body().getData().isEmpty()) {
                                watchlist = new PageCategoryData();
                                // The items pass through AppUtil.groupSeries before becoming the
                                // row's data.
                                watchlist.setData(AppUtil.groupSeries(response.body().getData(), false));
                                watchlist.setLabel(context.getResources().getString(R.string.watchlist_label));
                                watchlist.setTitle(context.getResources().getString(R.string.watchlist_label));
                                watchlist.setIsDataAvailable("true");
                                watchlist.setDisplayType("vertical");
                                // The watchlist row sits at index 2; replace an earlier copy
                                if (categories.size() > 2 && response.body().getData().size() > 0) {
                                    // The row at index 2 is matched by its label, so a category
                                    // whose label equals the watchlist string would also be
                                    // replaced.
                                    if (categories.get(2).getLabel().equals(context.getResources().getString(R.string.watchlist_label)))
                                        categories.remove(2);
                                    categories.add(2, watchlist);
                                    pageCategoriesAdapter.setData(categories);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetDetailResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The hosting activity is cast to HomeScreen and used as the AppManageInterface for menu,
        // navigation and error calls.
        HomeScreen activity = (HomeScreen) context;
        try {
            appManageInterface = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Interface");
        }
    }

    /**
     * Returns true only while this instance occupies frameContainer in the parent manager.
     */
    private Boolean fragmentIsVisible() {
        // Responses count as current only while this instance is in frameContainer. Late
        // responses after navigating away are dropped.
        return (parentFragmentManager.findFragmentById(R.id.frameContainer) == this);
    }

    @Override
    public void onDestroyView() {
        // binding is released with the view; the public methods below check for null, and the
        // callbacks rely on fragmentIsVisible.
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * Shows one category item in the header: rowIndex indexes categories, counting the placeholder
     * at 0, and imageIndex indexes that row's data. It hides the dots and play button and sets
     * assetPath and assetType. When setFocus is false, the image changes but the title and
     * description are blanked.
     */
    public void loadImage(int rowIndex, int imageIndex, boolean setFocus) {
        if (binding != null && binding.carouselContainer.getVisibility() == View.VISIBLE) {
            binding.dots.setVisibility(View.GONE);
            binding.playAsset.setVisibility(View.GONE);
            binding.playAsset.setClickable(false);
            binding.playAsset.setFocusable(false);
            String imagePath = categories.get(rowIndex).getData().get(imageIndex).getHorizontalFilePath();
            String assetTitle = categories.get(rowIndex).getData().get(imageIndex).getLabel();
            String assetDesc = categories.get(rowIndex).getData().get(imageIndex).getDescription();

            assetPath = categories.get(rowIndex).getData().get(imageIndex).getPath();
            assetType = categories.get(rowIndex).getData().get(imageIndex).getType();

            // Substrings of the image path are rewritten before loading; a null path is passed to
            // Glide unchanged.
            if (imagePath != null)
                imagePath = imagePath.replace("garnenor-content", "filmity-content").replace("media-origin.example/", "media-mirror.example/content/");

            // The application context ties the Glide request to the application rather than to
            // this fragment's view.
            Glide.with(Filmity.applicationContext).load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .thumbnail(0.25f)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.assetImage);

            if (setFocus) {
                binding.assetTitle.setText(Html.fromHtml(assetTitle));
                if (assetDesc != null && !assetDesc.isEmpty()) {
                    binding.assetDescription.setVisibility(View.VISIBLE);
                    binding.assetDescription.setText(Html.fromHtml(assetDesc).toString().trim());
                } else {
                    binding.assetDescription.setText("");
                    binding.assetDescription.setVisibility(View.VISIBLE);
                }
            } else {
                binding.assetTitle.setText("");
                binding.assetDescription.setText("");
            }
            binding.assetCaption.setText("");
            binding.assetCaption.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the play button back and focuses it, but only while the carousel header is showing.
     */
    public void setFocus() {
        if (binding != null && binding.carouselContainer.getVisibility() == View.VISIBLE) {
            binding.playAsset.setVisibility(View.VISIBLE);
            binding.playAsset.setClickable(true);
            binding.playAsset.setFocusable(true);
            binding.playAsset.requestFocus();
        }
    }

    /**
     * page indexes carousalData and must be within its size. The call updates the dot selection,
     * currCarousalPos and the play target, then loads that item's image, title, caption and
     * description. It does nothing when the carousel is hidden or the binding is gone.
     */
    public void loadCarousalImage(int page) {
        if (binding != null && binding.carouselContainer.getVisibility() == View.VISIBLE) {
            ((DotsAdapter) Objects.requireNonNull(binding.dots.getAdapter())).setSelectedItem(page);
            currCarousalPos = page;
            binding.dots.setVisibility(View.VISIBLE);
            binding.playAsset.setVisibility(View.VISIBLE);
            binding.playAsset.setClickable(true);
            binding.playAsset.setFocusable(true);

            assetPath = carousalData.get(page).getPath();
            assetType = carousalData.get(page).getType();

            String imagePath = carousalData.get(page).getFilePath();
            if (imagePath != null) {
                // Only the first rewrite used for category images is applied to carousel paths.
                imagePath = imagePath.replace("garnenor-content", "filmity-content");
            }

            Glide.with(Filmity.applicationContext).load(imagePath)
                    .transform(new CropCarousel())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.assetImage);

            Log.i("image_info", String.valueOf(carousalData.get(page).getFilePath()));

            binding.assetTitle.setText(Html.fromHtml(carousalData.get(page).getLabel()));
            if (carousalData.get(page).getCaption() != null && !carousalData.get(page).getCaption().isEmpty()) {
                binding.assetCaption.setVisibility(View.VISIBLE);
                // The caption is rendered from HTML to plain text, every "000" is replaced with
                // "FFF", and the text is then colored white.
                binding.assetCaption.setText(Html.fromHtml(carousalData.get(page).getCaption()).toString().replace("000", "FFF"));
                binding.assetCaption.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                binding.assetCaption.setText("");
                binding.assetCaption.setVisibility(View.GONE);
            }
            if (carousalData.get(page).getDescription() != null && !carousalData.get(page).getDescription().isEmpty()) {
                binding.assetDescription.setVisibility(View.VISIBLE);
                binding.assetDescription.setText(Html.fromHtml(carousalData.get(page).getDescription()).toString().trim());
            } else {
                binding.assetDescription.setText("");
                // The description view stays visible even when blank, so the header layout does
                // not shift between items.
                binding.assetDescription.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLoading(boolean isLoading) {
        // Loading state is owned by HomeScreen, so overlapping requests from this page all toggle
        // one shared indicator.
        HomeScreen.getInstance().setLoading(isLoading);
    }

    private void sendAnalytics() {
        // Logs a standard screen-view event whose screen name carries the page title.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "PrimaryNavigationFragment");
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Navigation: " + pageTitle);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }
}
