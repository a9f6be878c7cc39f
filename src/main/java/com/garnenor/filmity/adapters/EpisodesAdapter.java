/*
 * Binds asset records into poster cards for an episode list or for favourites and watch-list
 * grids. The constructor's type drives most of the rendering. "asset_category" selects the
 * horizontal display type, the episodes layout, horizontal artwork, a 45-minute fallback length
 * and the selected-row marker, while any other type uses vertical ones and a 120-minute fallback.
 * Clicking a card records it as selected, passes its position to the VideoPlayer instance and
 * rebinds the list. The two remove methods call the API and, only on success, drop the item from
 * the shared list, rebind, and reload the owning screen if the list is now empty.
 */
package com.garnenor.filmity.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.VideoPlayer;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.AddRemoveFavouriteResponse;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.fragments.PrimaryNavigationFragment;
import com.garnenor.filmity.fragments.ProfileFragment;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Prefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpisodesAdapter extends RecyclerView.Adapter<EpisodesAdapter.ViewHolder> {

    ArrayList<AssetDetailsData> data;
    Context context;
    /**
     * type is checked against "asset_category" to choose the layout, artwork, fallback length and
     * selection marker.
     */
    String type, title, path;
    /**
     * selectedPosition is the row whose selector is shown and whose title is marked selected, for
     * the episodes type only. Card clicks update it.
     */
    int adapterPosition, selectedPosition;
    boolean isMore, isGrid;
    /**
     * This type is reported for the extra row at index data.size() when isMore is true.
     * onCreateViewHolder does not look at the view type.
     */
    static final int TYPE_MORE = -123;
    String displayType;

    public EpisodesAdapter(Context context, ArrayList<AssetDetailsData> data, int selectedPosition, String type, boolean isGrid) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.isGrid = isGrid;
        this.adapterPosition = 0;
        this.isMore = false;
        this.path = "";
        this.title = "";
        this.selectedPosition = selectedPosition;
        // The display type is the lowercased horizontal or vertical resource string, chosen by
        // type. Layout selection compares it ignoring case.
        displayType = context.getResources().getString(type.equals("asset_category") ? R.string.horizontal : R.string.vertical).toLowerCase();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Grid layouts are chosen by display type only, in the order custom, vertical, then the
        // default grid row. The non-grid branch checks the episodes type first, so that type wins
        // over any display type.
        if (isGrid) {
            if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.custom))) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_grid_square, parent, false));
            } else if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.vertical))) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_grid_vertical, parent, false));
            } else {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_grid, parent, false));
            }
        } else {
            if (type.equals("asset_category")) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_episodes, parent, false));
            } else if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.custom))) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_square, parent, false));
            } else if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.vertical))) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_vertical, parent, false));
            } else {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset, parent, false));
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A 20 px outer margin is set on the left of the first row, or on the right of the row at
        // index data.size(). Other rows get their layout's zero left margin back, as views are
        // recycled.
        if (!isGrid && position == 0) {
            setMargin(holder.outerContainer, 20, true);
        } else if (!isGrid && position == data.size()) {
            setMargin(holder.outerContainer, 20, false);
        } else {
            setMargin(holder.outerContainer, 0, true);
        }

        // Each visibility and selected state is set both ways on every bind, because recycled
        // holders keep whatever the previous row left.
        holder.moreContainer.setVisibility(View.GONE);

        if (type.equals("asset_category")) {
            holder.assetSelector.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            holder.assetTitle.setSelected(position == selectedPosition);
        } else {
            holder.assetSelector.setVisibility(View.GONE);
            holder.assetTitle.setSelected(false);
        }

        // The content type is trimmed and compared ignoring case, so surrounding spaces or a
        // different letter case do not stop the live badge from showing.
        if (data.get(position).getContentType() != null && data.get(position).getContentType().trim().equalsIgnoreCase(this.context.getResources().getString(R.string.live_text))) {
            holder.assetLive.setVisibility(View.VISIBLE);
        } else {
            holder.assetLive.setVisibility(View.GONE);
        }

        holder.assetRented.setVisibility(View.GONE);

        // A bookmark is read as seconds watched, since it is divided by a duration in seconds. The
        // text must parse as a double, or parseDouble throws NumberFormatException.
        if (data.get(position).getBookmarkDuration() != null) {

            // video is recently watched

            double bookmarkDuration = Double.parseDouble(data.get(position).getBookmarkDuration());
            double duration;

            // These are the fallback lengths used when the item has no usable duration: 45 minutes
            // is 2700 s for episodes, and 120 minutes is 7200 s otherwise.
            if (type.equals("asset_category")) { // episodes
                duration = 45 * 60;
            } else {
                duration = 120 * 60;
            }

            // The duration is read as "HH:mm" and "00:00" is subtracted in the same format, so the
            // time-zone offset cancels. For example, "01:30" gives 5400 s. Trailing text such as
            // seconds is ignored. If parsing fails or gives zero, the fallback stays.
            if (data.get(position).getDuration() != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ROOT);

                try {

                    Date zero = simpleDateFormat.parse("00:00");
                    Date length = simpleDateFormat.parse(data.get(position).getDuration());

                    if (length != null && zero != null && length.getTime() > zero.getTime()) {
                        duration = (int) ((length.getTime() - zero.getTime()) / 1000);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Example: a 1350 s bookmark on an episode with no duration gives 1350 / 2700 * 100 =
            // 50. The cast truncates toward zero, so 49.9 shows as 49.
            double percentage = bookmarkDuration / duration * 100;
            holder.assetProgress.setProgress((int) percentage);
            holder.assetProgress.setVisibility(View.VISIBLE);

        } else {
            holder.assetProgress.setVisibility(View.GONE);
        }

        String filePath;

        if (type.equals("asset_category")) {
            filePath = data.get(position).getHorizontalFilePath();
        } else {
            filePath = data.get(position).getVerticalFilePath();
        }

        // The placeholder is shown when there is no path, and Glide also shows it while a load is
        // in progress. Alpha 140 out of 255 dims it.
        Drawable placeholder = AppCompatResources.getDrawable(context, type.equals("asset_category") ? R.drawable.placeholder_horizontal : R.drawable.placeholder_vertical);
        // requireNonNull throws NullPointerException at once if the drawable cannot be loaded.
        // setFilterBitmap smooths the drawable when it is scaled.
        Objects.requireNonNull(placeholder).setFilterBitmap(true);
        placeholder.setAlpha(140);

        if (filePath == null) {
            holder.assetImage.setImageDrawable(placeholder);
        } else {
            // Glide is tied to the application context, so the request follows the application
            // lifecycle rather than an activity's. Every "garnenor-content" in the path becomes
            // "filmity-content" before loading. A quarter-size thumbnail shows first, then the
            // full image cross-fades in, and both source and transformed results are cached on
            // disk.
            Glide.with(Filmity.applicationContext).load(filePath.replace("garnenor-content", "filmity-content")).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().thumbnail(0.25f).placeholder(placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(holder.assetImage);
        }

        holder.assetTitle.setText(data.get(position).getLabel());

        // Focus scales the whole card and shows the focus frame. INVISIBLE rather than GONE keeps
        // the frame's space, so the card does not shift.
        holder.container.setOnFocusChangeListener((view, hasFocus) -> {

            Animation animation = AnimationUtils.loadAnimation(context, hasFocus ? R.anim.scale_in : R.anim.scale_out);
            animation.setFillAfter(true);
            holder.itemView.startAnimation(animation);

            if (hasFocus) {
                holder.assetFocus.setVisibility(View.VISIBLE);
            } else {
                holder.assetFocus.setVisibility(View.INVISIBLE);
            }

        });

        // position is the value captured at bind time. selectedPosition is updated before the
        // rebind so the selector moves to the clicked episode.
        holder.container.setOnClickListener(view -> {
            selectedPosition = position;
            VideoPlayer.getInstance().onClickEpisode(position);
            notifyDataSetChanged();
        });

    }


    /**
     * Holds the views looked up once per inflated row. findViewById returns null for an id the
     * layout lacks, and setMargin tolerates that for outerContainer.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView container;
        ConstraintLayout outerContainer;
        TextView moreContainer, assetTitle, assetRented, assetLive;
        ImageView assetImage;
        View assetFocus, assetSelector;
        ProgressBar assetProgress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            outerContainer = itemView.findViewById(R.id.outer_container);
            moreContainer = itemView.findViewById(R.id.more_container);
            assetImage = itemView.findViewById(R.id.asset_image);
            assetSelector = itemView.findViewById(R.id.asset_selector);
            assetTitle = itemView.findViewById(R.id.asset_title);
            assetLive = itemView.findViewById(R.id.live);
            assetRented = itemView.findViewById(R.id.rented);
            assetFocus = itemView.findViewById(R.id.asset_focus);
            assetProgress = itemView.findViewById(R.id.asset_progress);
        }

    }

    /**
     * Returns TYPE_MORE only for the extra trailing row. All other rows get the default type 0.
     */
    @Override
    public int getItemViewType(int position) {

        if (isMore && position == data.size()) {
            return TYPE_MORE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {

        // One extra row is counted after the data when isMore is true.
        if (isMore) {
            return data.size() + 1;
        }

        return data.size();
    }

    /**
     * Does nothing without a network connection. The JSON body carries the stored user id, the
     * item's path as assetId, and the stored language id, which defaults to "1". A JSONException
     * leaves whichever keys were already put.
     */
    public void removeAssetFromFavorites(final int position) {

        if (AppUtil.isInternetAvailable(context)) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("assetId", data.get(position).getPath());
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
            // The item is captured now so the answer removes this object, not whatever sits at
            // position later. If the object is already gone, remove leaves the list unchanged.
            final AssetDetailsData asset = data.get(position);
            APIUtils.getAPIService().remove_video_favorite(requestBody).enqueue(new Callback<AddRemoveFavouriteResponse>() {
                @Override
                public void onResponse(@NonNull Call<AddRemoveFavouriteResponse> call, @NonNull Response<AddRemoveFavouriteResponse> response) {

                    // An unsuccessful HTTP code, an empty body, a false success flag or a network
                    // failure all leave the list untouched and show no toast.
                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().getSuccess()) { // ok

                            // The row is removed only after the server confirms, wherever it is
                            // by then. When the list empties, the favourites screen reloads itself.
                            data.remove(asset);
                            notifyDataSetChanged();

                            if (data.isEmpty()) {
                                ProfileFragment.getInstance().getFavorites();
                            }

                            showToast(response.body().getMessage());
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<AddRemoveFavouriteResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });

        }
    }

    /**
     * Sets one horizontal margin in raw pixels and keeps the other three. isLeft true replaces the
     * left margin and false the right. A null view, or layout params without margins, leaves the
     * view unchanged. requestLayout makes the change take effect.
     */
    public void setMargin(View v, int amount, boolean isLeft) {
        if (v != null) {
            ViewGroup.LayoutParams p = v.getLayoutParams();
            if (p instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) p).setMargins(isLeft ? amount : ((ViewGroup.MarginLayoutParams) p).leftMargin, ((ViewGroup.MarginLayoutParams) p).topMargin, isLeft ? ((ViewGroup.MarginLayoutParams) p).rightMargin : amount, ((ViewGroup.MarginLayoutParams) p).bottomMargin);
                v.requestLayout();
            }
        }
    }

    /**
     * Uses the same request shape and flow as removeAssetFromFavorites, but sends it to the
     * clear_watch_list endpoint and checks the result through isSuccess.
     */
    public void removeAssetFromWishList(final int position) {

        if (AppUtil.isInternetAvailable(context)) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("assetId", data.get(position).getPath());
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
            // The item is kept from the request so its category can still be read if the list
            // becomes empty, and the answer removes it wherever it is by then.
            final AssetDetailsData assetDetailsData = data.get(position);
            APIUtils.getAPIService().clear_watch_list(requestBody).enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {

                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().isSuccess()) { // ok

                            data.remove(assetDetailsData);
                            notifyDataSetChanged();

                            if (data.isEmpty()) {

                                // A null page category reloads the watch list through
                                // PrimaryNavigationFragment. Any other value reloads it through
                                // ProfileFragment.
                                if (assetDetailsData.getPageCategoryId() == null) {
                                    PrimaryNavigationFragment.getInstance().getWatchList();
                                } else {
                                    ProfileFragment.getInstance().getWatchList();
                                }
                            }

                            showToast(response.body().getMessage());
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });

        }
    }

    /**
     * Shows the server message as a short toast with the app's toast background and black text.
     */
    private void showToast(String message) {

        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View toastView = toast.getView();

        // When getView() returns null, the toast is shown unstyled.
        if (toastView != null) {
            toastView.setBackgroundResource(R.drawable.background_toast);
            TextView text = toastView.findViewById(android.R.id.message);
            text.setTextColor(Color.BLACK);
        }
        toast.show();
    }

}
