/*
 * Builds the home screen's vertical list of category rows, each holding a horizontal grid whose
 * adapter depends on the row's view type: a carousel at position 0, a single-item banner, a
 * collapsed empty row, or an asset listing. A row with no data yet makes onBindViewHolder call
 * getListing, which sends a JSON request and, on reply, fills or flags that entry in the shared
 * mData list and calls notifyItemChanged so the row binds again in its new state. getItemViewType
 * and onBindViewHolder both read each entry's data list and its isDataAvailable string ("true",
 * "false"), so a finished fetch can change a row's type on rebind. Bound rows also switch the home
 * screen's loader through setLoading.
 */
package com.garnenor.filmity.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.PageCategoryData;
import com.garnenor.filmity.data.models.PageCategoryResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Const;
import com.garnenor.filmity.util.Prefs;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageCategoriesAdapter extends RecyclerView.Adapter<PageCategoriesAdapter.ViewHolder> {
    /**
     * These four view-type codes are only compared with each other; every type inflates the same
     * row layout and differs only in how the grid is set up.
     */
    private static final int TYPE_BANNER = -876;
    private static final int TYPE_CAROUSAL = -123;
    private static final int TYPE_NO_DATA = -456;
    private static final int TYPE_LISTING = -789;
    Context mContext;
    FragmentManager mFragmentManager;
    ArrayList<PageCategoryData> mData;
    AppManageInterface appManageInterface;
    /**
     * Passed to CarouselAdapter for position 0; a value of zero also makes the carousel grid
     * unfocusable.
     */
    int carousalSize;
    boolean isXl;

    boolean isLoading;

    /**
     * The context is cast to AppManageInterface, so a host that doesn't implement it makes
     * construction throw ClassCastException. The loop changes the caller's category objects in
     * place.
     */
    public PageCategoriesAdapter(Context context, FragmentManager fragmentManager, ArrayList<PageCategoryData> data, int carousalSize, boolean isXl) {
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.carousalSize = carousalSize;
        this.mData = data;
        this.isXl = isXl;
        appManageInterface = (AppManageInterface) context;
        isLoading = true;
        // "recently added" rows are always fetched fresh when bound
        for (PageCategoryData category : data) {
            // Matched case-insensitively; a null data list with the "true" flag sends the row down
            // onBindViewHolder's first branch, which fetches it.
            if (category.getOrderBy() != null) {
                if (category.getOrderBy().equalsIgnoreCase("recently added")) {
                    category.setData(null);
                    category.setIsDataAvailable("true");
                }
            }
        }
    }

    @NonNull
    @Override
    public PageCategoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageCategoriesAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_page_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PageCategoriesAdapter.ViewHolder holder, final int position) {
        // Shuffled in place on each bind, so a "Top Rated" row shows a new order every time it is
        // rebound, including after scrolling back to it.
        if (mData.get(position).getOrderBy() != null && mData.get(position).getData() != null) {
            if (mData.get(position).getOrderBy().equalsIgnoreCase("Top Rated")) {
                Collections.shuffle(mData.get(position).getData());
            }
        }
        // Checked before the view type: any entry with a null list that isn't flagged "false" is
        // fetched, whatever type it would get, and the fetch's notifyItemChanged brings it back
        // here with data or with "false".
        if (mData.get(position).getData() == null && !mData.get(position).getIsDataAvailable().equals("false")) {

            Log.i("cat_info", "getListing: " + mData.get(position).getLabel());
            getListing(position);
            // A recycled holder drops the previous row's title, listing and height meanwhile.
            holder.titleContainer.setVisibility(View.GONE);
            holder.listing.setRowHeight(0);
            holder.listing.setAdapter(new CarouselAdapter(mContext, 0));
        } else if (getItemViewType(position) == TYPE_CAROUSAL) {
            setLoading(false);
            holder.categoryTitle.setVisibility(View.GONE);
            holder.titleContainer.setVisibility(View.GONE);
            holder.listing.setNumRows(1);
            holder.listing.setRowHeight(mContext.getResources().getDimensionPixelSize(R.dimen.carousal_height));
            holder.listing.setAdapter(new CarouselAdapter(mContext, carousalSize));

            // With no carousel items, taking focus off the grid keeps D-pad focus from landing on
            // an empty row.
            if (carousalSize == 0) {
                holder.listing.setFocusable(false);
                holder.listing.setFocusableInTouchMode(false);
            }

            holder.background.setVisibility(View.GONE);

        } else if (getItemViewType(position) == TYPE_NO_DATA) {
            setLoading(false);
            holder.categoryTitle.setVisibility(View.GONE);
            holder.titleContainer.setVisibility(View.GONE);
            holder.listing.setNumRows(1);
            holder.listing.setRowHeight(0);
            holder.listing.setAdapter(new CarouselAdapter(mContext, 0));

            holder.listing.setFocusable(false);
            holder.listing.setFocusableInTouchMode(false);

            holder.background.setVisibility(View.GONE);

        } else if (getItemViewType(position) == TYPE_BANNER) {
            Log.i("banner_info", mData.get(position).getLabel());

            holder.categoryTitle.setVisibility(View.GONE);
            holder.titleContainer.setVisibility(View.GONE);
            setLoading(false);
            holder.listing.setNumRows(1);
            holder.listing.setRowHeight(mContext.getResources().getDimensionPixelSize(R.dimen.row_height_banner));
            ArrayList<AssetDetailsData> horizontalData = mData.get(position).getData();
            holder.background.setVisibility(View.GONE);
            holder.listing.setAdapter(new ListingAdapter(mContext, horizontalData, "page_category", false, position, mData.get(position).getDisplayType(), false, mData.get(position).getPath(), mData.get(position).getLabel(), isXl));
        } else {
            // The size check guards the index; only display type "custom" shows the section
            // background behind the row.
            if (mData.size() > position && mData.get(position).getDisplayType() != null && mData.get(position).getDisplayType().equalsIgnoreCase("custom")) {
                holder.background.setVisibility(View.VISIBLE);
                Log.i("custom_info", mData.get(position).getTitle() + ": background visible");
            } else {
                holder.background.setVisibility(View.GONE);
            }
            holder.categoryTitle.setVisibility(View.VISIBLE);
            holder.titleContainer.setVisibility(View.VISIBLE);

            holder.categoryTitle.setText(mData.get(position).getLabel());

            // Any other flag value falls to the else branch below, which fetches again.
            if (mData.get(position).getIsDataAvailable().equals("true")) {
                setLoading(false);
                holder.listing.setNumRows(1);
                // Display types are compared with string resources; a null or unknown type gets
                // the vertical row height.
                if (mData.get(position).getDisplayType() != null && mData.get(position).getDisplayType().equalsIgnoreCase(mContext.getResources().getString(R.string.custom))) {
                    holder.listing.setRowHeight(mContext.getResources().getDimensionPixelSize(R.dimen.row_height_square));
                } else if (mData.get(position).getDisplayType() != null && mData.get(position).getDisplayType().equalsIgnoreCase(mContext.getResources().getString(R.string.vertical))) {
                    holder.listing.setRowHeight(mContext.getResources().getDimensionPixelSize(R.dimen.row_height_vertical));
                } else if (mData.get(position).getDisplayType() != null && mData.get(position).getDisplayType().equalsIgnoreCase(mContext.getResources().getString(R.string.horizontal))) {
                    holder.listing.setRowHeight(mContext.getResources().getDimensionPixelSize(R.dimen.row_height_horizontal));
                } else {
                    holder.listing.setRowHeight(mContext.getResources().getDimensionPixelSize(R.dimen.row_height_vertical));
                }

                ArrayList<AssetDetailsData> horizontalData = mData.get(position).getData();
                boolean isViewMore = false;
                // Rows show at most nine items: with 14 items, the first nine are copied into a
                // new list and isViewMore is set, while mData keeps all 14.
                if (horizontalData.size() > 9) {
                    horizontalData = new ArrayList<>(horizontalData.subList(0, 9));
                    isViewMore = true;
                }
                holder.listing.setAdapter(new ListingAdapter(mContext, horizontalData, "page_category", false, position, mData.get(position).getDisplayType(), isViewMore, mData.get(position).getPath(), mData.get(position).getLabel(), isXl));

                // A recycled grid still carries the decoration from its last bind, and this method
                // adds only one, so removing index 0 keeps exactly one edge-padding decoration per
                // grid.
                if (holder.listing.getItemDecorationCount() != 0) {
                    holder.listing.removeItemDecorationAt(0);
                }

                holder.listing.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // This position is the item's index inside the horizontal grid, not the
                        // row's; the first item gets left padding and the last right padding, and
                        // a single item gets both.
                        int position = parent.getChildAdapterPosition(view);
                        boolean islast = position == state.getItemCount() - 1;
                        if (islast) {
                            outRect.right = AppUtil.convertDpToPixel((int) mContext.getResources().getDimension(R.dimen.dp16), mContext);
                        }
                        if (position == 0) {
                            outRect.left = AppUtil.convertDpToPixel((int) mContext.getResources().getDimension(R.dimen.dp16), mContext);
                        }
                    }
                });


            } else {
                // Reached when the list is non-null but the flag is neither "true" nor "false";
                // the row collapses to zero height until the callback rebinds it.
                setLoading(true);
                getListing(position);
                holder.listing.setNumRows(1);
                holder.listing.setRowHeight(0);
                holder.listing.setAdapter(new CarouselAdapter(mContext, 0));
            }
        }
    }

    /**
     * Sends path, type, empty genre and classification arrays and the saved language (default "1")
     * as one JSON string; the captured position is the index written to in mData when the reply
     * comes.
     */
    public void getListing(final int position) {
        if (AppUtil.isInternetAvailable(mContext)) {
            JSONObject jsonobject = new JSONObject();
            // A JSONException from put is only logged, and the request still goes out with the
            // keys added before it.
            try {
                jsonobject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonobject.put("path", mData.get(position).getPath());
                jsonobject.put("type", mData.get(position).getType());
                jsonobject.put("genre", new JSONArray());
                jsonobject.put("assetGroupClassification", new JSONArray());
                jsonobject.put("langId", Prefs.getPrefInstance().getValue(mContext, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonString = jsonobject.toString();

            Call<PageCategoryResponse> call = APIUtils.getAPIService().get_page_category_listing(jsonString);
            call.enqueue(new Callback<PageCategoryResponse>() {
                @Override
                public void onResponse(Call<PageCategoryResponse> call, Response<PageCategoryResponse> response) {
                    // Only a successful body whose first data entry has a non-empty list marks the
                    // row "true"; every other outcome marks it "false", which getItemViewType
                    // turns into TYPE_NO_DATA. Only the first entry of the reply is read.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess()) {
                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                if (response.body().getData().get(0).getData() != null && response.body().getData().get(0).getData().size() != 0) {
                                    mData.get(position).setIsDataAvailable("true");
                                    // A non-empty list is cleared and refilled so the same list
                                    // object is kept; a null or empty one is replaced by a new
                                    // list.
                                    if (mData.get(position).getData() != null && !mData.get(position).getData().isEmpty()) {
                                        mData.get(position).getData().clear();
                                    } else {
                                        mData.get(position).setData(new ArrayList<>());
                                    }

                                    mData.get(position).getData().addAll(response.body().getData().get(0).getData());
                                } else {
                                    mData.get(position).setIsDataAvailable("false");
                                }
                            } else {
                                mData.get(position).setIsDataAvailable("false");
                            }
                        } else {
                            mData.get(position).setIsDataAvailable("false");
                        }
                    } else {
                        mData.get(position).setIsDataAvailable("false");
                    }

                    // Rebinding runs onBindViewHolder again, which now sees the list or the
                    // "false" flag and picks the matching layout.
                    notifyItemChanged(position);
                }

                @Override
                public void onFailure(Call<PageCategoryResponse> call, Throwable t) {
                    t.printStackTrace();
                    mData.get(position).setIsDataAvailable("false");
                    notifyItemChanged(position);
                }
            });
        } else {
            // Without a connection the row is marked empty right away and no request is sent.
            mData.get(position).setIsDataAvailable("false");
            // Posted: this runs inside onBindViewHolder, where a change notice would throw.
            new Handler(Looper.getMainLooper()).post(() -> notifyItemChanged(position));
        }
    }

    /**
     * The new list replaces the old reference as it is; the constructor's "recently added" reset
     * isn't applied to it.
     */
    public void setData(ArrayList<PageCategoryData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Rebinds the last row after clearing the flag.
     */
    public void hideLoader() {
        isLoading = false;
        notifyItemChanged(mData.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_CAROUSAL;
        } else if (mData.get(position).getData() != null && (mData.get(position).getData().size() > 1 || mData.get(position).getTitle() != null && mData.get(position).getTitle().equals(mContext.getString(R.string.watchlist_label)))) {
            if (mData.get(position).getIsDataAvailable() != null && mData.get(position).getIsDataAvailable().equals("false")) {
                return TYPE_NO_DATA;
            } else {
                return TYPE_LISTING;
            }
        } else if (mData.get(position).getAssetGroupMappedCount() != null && Integer.parseInt(mData.get(position).getAssetGroupMappedCount()) > 0 && mData.get(position).getData() != null && mData.get(position).getData().size() > 1) {
            if (mData.get(position).getIsDataAvailable() != null && mData.get(position).getIsDataAvailable().equals("false")) {
                return TYPE_NO_DATA;
            } else {
                return TYPE_LISTING;
            }
        } else if (mData.get(position).getGenre() != null && !mData.get(position).getGenre().isEmpty()) {
            if (mData.get(position).getIsDataAvailable() != null && mData.get(position).getIsDataAvailable().equals("false")) {
                return TYPE_NO_DATA;
            } else {
                if (mData.get(position).getData() != null && mData.get(position).getData().size() == 1 && mData.get(position).getTitle() != null && !mData.get(position).getTitle().equals(mContext.getString(R.string.watchlist_label))) {
                    return TYPE_BANNER;
                } else {
                    return TYPE_LISTING;
                }
            }
        } else if (mData.get(position).getAssetGroupClassification() != null && !mData.get(position).getAssetGroupClassification().isEmpty()) {
            if (mData.get(position).getIsDataAvailable() != null && mData.get(position).getIsDataAvailable().equals("false")) {
                return TYPE_NO_DATA;
            } else {
                if (mData.get(position).getData() != null && mData.get(position).getData().size() == 1 && mData.get(position).getTitle() != null && !mData.get(position).getTitle().equals(mContext.getString(R.string.watchlist_label))) {
                    return TYPE_BANNER;
                } else {
                    return TYPE_LISTING;
                }
            }
        } else if (mData.get(position).getIsDataAvailable() != null && mData.get(position).getIsDataAvailable().equals("false")) {
            return TYPE_NO_DATA;
        } else {
            return TYPE_BANNER;
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Goes through HomeScreen's static instance, so that screen must exist while rows bind.
     */
    private void setLoading(boolean loading) {
        HomeScreen.getInstance().setLoading(loading);
    }

    /**
     * Looks up the row layout's views once per inflated row, so binds don't repeat the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container, titleContainer;
        HorizontalGridView listing;
        TextView categoryTitle;
        ImageView background;
        LottieAnimationView loader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            titleContainer = itemView.findViewById(R.id.title_container);
            categoryTitle = itemView.findViewById(R.id.category_title);
            listing = itemView.findViewById(R.id.listing);
            background = itemView.findViewById(R.id.section_background);
            loader = itemView.findViewById(R.id.category_loader);
        }
    }


}
