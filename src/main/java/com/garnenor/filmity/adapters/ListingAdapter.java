/*
 * Binds a list of AssetDetailsData items to RecyclerView rows and picks one of several row layouts
 * from the grid flag, the title, the banner state, the type and the display type. Each bound row
 * gets artwork through Glide, live and rented badges, and a watch-progress bar built from the
 * bookmark. Focus, key and click listeners send work back to the hosting context, cast to
 * AppManageInterface, to load images, open fragments or show the navigation menu. When isMore is
 * set, an extra More tile follows the items. Favorites and watch-list rows open a confirmation
 * dialog on long press and call the remote API; the item is removed locally only after the server
 * confirms.
 */
package com.garnenor.filmity.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.garnenor.filmity.R;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.AddRemoveFavouriteResponse;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.fragments.AssetDetailFragment;
import com.garnenor.filmity.fragments.ListingFragment;
import com.garnenor.filmity.fragments.PrimaryNavigationFragment;
import com.garnenor.filmity.fragments.ProfileFragment;
import com.garnenor.filmity.fragments.SeriesDetailFragment;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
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

/**
 * The adapter's state is set up by one of the two constructors. Only selectedPosition changes
 * after that, through clicks on episodes and setSelectedPosition. parentWidth and the list
 * contents also change, through binding and removals.
 */
public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ViewHolder> {

    Context context;
    ArrayList<AssetDetailsData> data;
    String type, path, title, displayType;
    boolean isGrid, isMore, isXl;
    AppManageInterface appManageInterface;
    /**
     * This negative sentinel view type marks the trailing More tile. It cannot clash with the
     * default 0 that super.getItemViewType returns for every other position.
     */
    static final int TYPE_MORE = -123;
    /**
     * selectedPosition is the highlighted episode in "asset_category" lists. adapterPosition is
     * this list's own index, passed to loadImage so the host knows which row the focused item
     * belongs to.
     */
    int selectedPosition = 0, adapterPosition;
    /**
     * Only the full constructor can set isBanner to true; the short constructor leaves it false.
     */
    boolean isBanner = false;
    /**
     * parentWidth is captured in onCreateViewHolder and later used to stretch a banner item to the
     * full width of the RecyclerView.
     */
    int parentWidth = 0;

    /**
     * The short constructor gives defaults: no More tile, an empty path and title, and list
     * position 0. The context must implement AppManageInterface, or the cast below throws
     * ClassCastException.
     */
    public ListingAdapter(Context context, ArrayList<AssetDetailsData> data, String type, boolean isGrid) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.isGrid = isGrid;

        adapterPosition = 0;
        // "asset_category" lists default to the horizontal display type and all others to
        // vertical. The lowercasing does no harm because every later comparison uses
        // equalsIgnoreCase.
        displayType = type.equals("asset_category") ? context.getResources().getString(R.string.horizontal).toLowerCase() : context.getResources().getString(R.string.vertical).toLowerCase();
        isMore = false;
        path = "";
        title = "";

        appManageInterface = ((AppManageInterface) context);
    }

    /**
     * title and data must be non-null here, because both are dereferenced while the banner flag is
     * computed.
     */
    public ListingAdapter(Context context, ArrayList<AssetDetailsData> data, String type, boolean isGrid, int adapterPosition, String displayType, boolean isMore, String path, String title, boolean isXl) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.isGrid = isGrid;
        this.adapterPosition = adapterPosition;
        this.displayType = displayType;
        // A row counts as a banner when it holds exactly one item and is not the watch list. For
        // example, a one-item "Featured" row becomes a banner, while a one-item watch list keeps
        // its normal layout.
        isBanner = data.size() == 1 && !title.equals(context.getString(R.string.watchlist_label));
        Log.i("watchlist_info","title: " + title + " isBanner: " + isBanner);
        this.isMore = isMore;
        this.path = path;
        this.title = title;
        this.isXl = isXl;

        appManageInterface = ((AppManageInterface) context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        parentWidth = parent.getWidth();
        if (isGrid) {
            if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.vertical))) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_grid_vertical, parent, false));
            } else {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_grid, parent, false));
            }
        } else {
            // The watch-list title is tested before isBanner, so watch lists always get the
            // vertical row layout whatever their size.
            if (title.equals(context.getResources().getString(R.string.watchlist_label)))
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_vertical, parent, false));
            else if (isBanner)
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_banner, parent, false));
            else if (type.equals("asset_category"))
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_episodes, parent, false));
            else {
                if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.custom))) {
                    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_square, parent, false));
                } else if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.vertical))) {
                    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_vertical, parent, false));
                } else if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.horizontal))) {
                    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset_horizontal, parent, false));
                } else {
                    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_asset, parent, false));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A single item gets a zero start margin. In a row, the first item gets a 20 start margin.
        // position == data.size() is only reached for the More tile, which gets a 20 end margin.
        // Other items get the layout's zero start margin back, as holders are recycled.
        if (data.size() == 1)
            setMargin(holder.outerContainer, 0, true);
        else {
            // These margin rules apply only to rows; grid cells always get a zero start margin.
            if (!isGrid && position == 0)
                setMargin(holder.outerContainer, 20, true);
            else if (!isGrid && position == data.size())
                setMargin(holder.outerContainer, 20, false);
            else
                setMargin(holder.outerContainer, 0, true);
        }

        // The guard keeps the More tile's position, equal to data.size(), from indexing past the
        // end of the list.
        if (position < data.size()) {
            Log.i("display_indexing_info", data.get(position).getLabel() + " : " + data.get(position).getDisplayIndexing());
        }

        // holder.playAsset is dereferenced here, so the layout inflated for banners must contain
        // R.id.play_asset.
        if (isBanner) {
            holder.outerContainer.getLayoutParams().width = parentWidth;
            holder.playAsset.setBackground(ContextCompat.getDrawable(context, isXl ? R.drawable.background_button_xl : R.drawable.background_button));
        }

        // On focus, loadImage is called only for row items that are not showing the More label. A
        // banner swaps its play-button background between normal and focused. Other items scale in
        // or out, with setFillAfter keeping the final scale after the animation ends, and they
        // toggle the focus overlay.
        holder.container.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (!isGrid && holder.moreContainer.getVisibility() == View.GONE)
                    appManageInterface.loadImage(adapterPosition, position, !isBanner);
            }
            if (isBanner) {
                if (hasFocus)
                    holder.playAsset.setBackground(ContextCompat.getDrawable(context, isXl ? R.drawable.background_button_xl_focused : R.drawable.background_button_focused));
                else
                    holder.playAsset.setBackground(ContextCompat.getDrawable(context, isXl ? R.drawable.background_button_xl : R.drawable.background_button));
            } else {
                final Animation animation = AnimationUtils.loadAnimation(context, hasFocus ? R.anim.scale_in : R.anim.scale_out);
                animation.setFillAfter(true);
                holder.itemView.startAnimation(animation);
                holder.assetFocus.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Only key-down events are handled. D-pad left on the first item of a row opens the
        // navigation menu. The listener still returns false, so the key also goes on to default
        // focus handling.
        holder.container.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return false;
            if (!isGrid && position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                appManageInterface.showNavigationMenu();
                return false;
            }
            return false;
        });

        // Custom display type rows show a circle drawable, sized for the XL variant when isXl is
        // set.
        if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.custom))) {
            holder.circle.setImageDrawable(ContextCompat.getDrawable(context, isXl ? R.drawable.ic_circle_xl : R.drawable.ic_circle));
        }

        // For the watch list, the More tile is fully hidden. Otherwise its click opens a
        // ListingFragment for the same path, type, title and display type.
        if (getItemViewType(position) == TYPE_MORE) {
            if (title.equals(context.getResources().getString(R.string.watchlist_label))) {
                holder.container.setVisibility(View.GONE);
                holder.moreContainer.setVisibility(View.GONE);
            } else {
                holder.moreContainer.setVisibility(View.VISIBLE);
                holder.assetDelete.setVisibility(View.GONE);
                holder.container.setOnClickListener(v -> {
                    appManageInterface.addFragment(0, ListingFragment.newInstance(path, type, title, displayType), "PAGE_CATEGORY");
                });

            }
        } else {
            // A recycled holder may have shown the More label, so the label is hidden again for
            // real items.
            holder.moreContainer.setVisibility(View.GONE);
            // Clipping makes the card and the artwork follow their outlines, such as rounded
            // corners, instead of drawing past them.
            holder.container.setClipToOutline(true);
            holder.assetImage.setClipToOutline(true);

            if (type.equals("asset_category")) {
                // Only the episode at selectedPosition shows the selector and a selected
                // (marquee-capable) title.
                holder.assetSelector.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
                holder.assetTitle.setSelected(position == selectedPosition);
            } else {
                holder.assetSelector.setVisibility(View.GONE);
                holder.assetTitle.setSelected(false);
            }

            // Only favorites and watch-list screens show the delete icon and open the removal
            // dialog on long press.
            if (type.equals(context.getResources().getString(R.string.favorites)) || type.equals(context.getResources().getString(R.string.watch_list))) {
                holder.assetDelete.setVisibility(View.VISIBLE);
                holder.container.setOnLongClickListener(v -> {
                    deleteAsset(position);
                    return true;
                });
            } else
                holder.assetDelete.setVisibility(View.GONE);

            // The content type is trimmed and compared without case, so " Live " still shows the
            // live badge.
            if (data.get(position).getContentType() != null && data.get(position).getContentType().trim().equalsIgnoreCase(context.getResources().getString(R.string.live_text))) {
                holder.assetLive.setVisibility(View.VISIBLE);
            } else {
                holder.assetLive.setVisibility(View.GONE);
            }

            // Items whose plan type is "tvod", in any case, show the rented badge.
            if (data.get(position).getPlanType() != null && data.get(position).getPlanType().equalsIgnoreCase("tvod")) {
                holder.assetRented.setVisibility(View.VISIBLE);
            } else {
                holder.assetRented.setVisibility(View.GONE);
            }

            // Progress shows only for a logged-in user whose item has a bookmark, on any display
            // type except custom. The bookmark must be a numeric string in seconds for
            // parseDouble. The fallback durations are 2700 s (45 min) for episodes and 7200 s (2
            // h) otherwise.
            if (Prefs.getPrefInstance().getValue(context, "login_access", "").equals(context.getResources().getString(R.string.logged_in)) && data.get(position).getBookmarkDuration() != null && displayType != null && !displayType.equalsIgnoreCase(context.getResources().getString(R.string.custom))) {
                double currentValue = Double.parseDouble(data.get(position).getBookmarkDuration());
                double duration = 0.0;
                if (type.equalsIgnoreCase("asset_category"))
                    duration = 45 * 60.0;
                else
                    duration = 2 * 60 * 60;

                String durationAsString = data.get(position).getDuration();
                if (durationAsString != null) {
                    // The duration is read as HH:mm. Subtracting "00:00" parsed with the same
                    // formatter cancels the time-zone offset and leaves plain seconds. For
                    // example, "01:30" gives 5400 s, and a bookmark of 2700 then gives 50%.
                    // DateFormat.parse ignores trailing text, so "01:30:45" also gives 5400. On a
                    // parse failure or a zero duration the fallback duration is kept.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ROOT);

                    try {
                        Date min = sdf.parse("00:00");
                        Date max = sdf.parse(durationAsString);

                        if (max != null && min != null && max.getTime() > min.getTime()) {
                            long maxTime = max.getTime();
                            long minTime = min.getTime();
                            long diff = maxTime - minTime;
                            int diffInSeconds = (int) (diff / 1000);
                            duration = diffInSeconds;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // For example, an episode with no duration and a bookmark of 1800 gives 1800 /
                // 2700 × 100 = 66.67, which the cast truncates to 66. A bookmark longer than the
                // duration gives more than 100, and ProgressBar clamps that to its maximum.
                double progress = (currentValue / duration) * 100.0;
                holder.assetProgress.setProgress((int) progress);
                holder.assetProgress.setVisibility(View.VISIBLE);
            } else
                holder.assetProgress.setVisibility(View.GONE);

            // Horizontal artwork is used for non-grid horizontal rows and for every
            // "asset_category" list, grids included. All other cases use vertical artwork and the
            // vertical placeholder.
            boolean isHorizontal = false;
            if (displayType != null && displayType.equalsIgnoreCase(context.getString(R.string.horizontal)) && !isGrid)
                isHorizontal = true;
            else if (type != null && type.equals("asset_category"))
                isHorizontal = true;
            AssetDetailsData assetDetailsData = data.get(position);

            final String assetImagePath = isHorizontal ? assetDetailsData.getHorizontalFilePath() : assetDetailsData.getVerticalFilePath();
            Drawable placeholder = AppCompatResources.getDrawable(context, isHorizontal ? R.drawable.placeholder_horizontal : R.drawable.placeholder_vertical);
            // requireNonNull fails fast if the placeholder drawable cannot be resolved. An alpha
            // of 140 out of 255 makes the placeholder partly transparent.
            Objects.requireNonNull(placeholder).setFilterBitmap(true);
            placeholder.setAlpha(140);

            final String imagePath;

            // Rewrite legacy storage locations to the current content host
            if (assetImagePath != null) {
                imagePath = assetImagePath
                        .replace("legacy-media", "current-media")
                        .replace("legacy-cdn.example/", "current-media.example/content/");
            } else {
                // A null path stays null and is handed to Glide as is.
                imagePath = assetImagePath;
            }

            // Glide is bound to the application context, so its requests follow the app's
            // lifecycle rather than a screen's. Custom tiles load with no placeholder or
            // thumbnail. Other tiles first show a quarter-size thumbnail over the translucent
            // placeholder, then cross-fade to the full image.
            if (displayType != null && displayType.equalsIgnoreCase(context.getResources().getString(R.string.custom))) {
                Glide.with(Filmity.applicationContext)
                        .load(imagePath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.assetImage);
            } else {
                Glide.with(Filmity.applicationContext)
                        .load(imagePath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .thumbnail(0.25f)
                        .placeholder(placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.assetImage);
            }

            holder.assetTitle.setText(data.get(position).getLabel());
            // The description may hold HTML markup, which is rendered as styled text.
            holder.assetDescription.setText(Html.fromHtml(data.get(position).getDescription()));

            // The label must be non-null. A blank label hides the gradient over the artwork; a
            // recycled holder shows it again for a label.
            if (data.get(position).getLabel().isEmpty() || data.get(position).getLabel().trim().equals("")) {
                holder.assetGradient.setVisibility(View.GONE);
            } else {
                holder.assetGradient.setVisibility(View.VISIBLE);
            }

            // A search click first records the asset as a recent search. Asset groups open series
            // details. Episodes load in place and move the highlight; only the old and new
            // positions are rebound. Related videos replace the current fragment. Everything else
            // adds an asset-detail fragment.
            holder.container.setOnClickListener(v -> {
                boolean isSearching = type.equals(context.getResources().getString(R.string.search));
                if (isSearching)
                    addToSearch(position);
                if (data.get(position).getType() != null && data.get(position).getType().equals("asset_group"))
                    appManageInterface.addFragment(0, SeriesDetailFragment.newInstance(data.get(position).getPath(), isSearching), "SERIES_DETAIL");
                else {
                    if (type.equals("asset_category")) {
                        appManageInterface.loadEpisodeDetails(position);
                        int lastPos = selectedPosition;
                        selectedPosition = position;
                        notifyItemChanged(lastPos);
                        notifyItemChanged(position);
                    } else if (type.equals("related_videos"))
                        appManageInterface.replaceFragment(0, AssetDetailFragment.newInstance(data.get(position).getPath(), isSearching), "ASSET_DETAIL");
                    else
                        appManageInterface.addFragment(0, AssetDetailFragment.newInstance(data.get(position).getPath(), isSearching), "ASSET_DETAIL");
                }
            });

        }
    }


    /**
     * The dialog is full-screen and translucent, and it can be cancelled with back. Its wording
     * and the removal call it triggers depend on whether this is the favorites list; any other
     * type goes to the watch-list removal.
     */
    private void deleteAsset(int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        if (type.equals(context.getResources().getString(R.string.favorites)))
            ((TextView) view.findViewById(R.id.error_text)).setText(context.getResources().getString(R.string.remove_from_fav));
        else
            ((TextView) view.findViewById(R.id.error_text)).setText(context.getResources().getString(R.string.remove_from_watchlist));

        ((Button) view.findViewById(R.id.button_positive)).setText(context.getResources().getString(R.string.yes));
        ((Button) view.findViewById(R.id.button_negative)).setText(context.getResources().getString(R.string.cancel));
        view.findViewById(R.id.button_positive).setOnClickListener(v -> {
            dialog.dismiss();
            if (type.equals(context.getResources().getString(R.string.favorites)))
                removeAssetFromFavorites(position);
            else
                removeAssetFromWishList(position);
        });
        view.findViewById(R.id.button_negative).setOnClickListener(v -> dialog.dismiss());
        // Focus starts on the Yes button, so D-pad selection begins there.
        view.findViewById(R.id.button_positive).requestFocus();
        dialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 10 items and isMore set, position 10 is the More tile.
        if (isMore && position == data.size()) {
            return TYPE_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the More tile, so 10 items with isMore give a count of 11.
        return isMore ? data.size() + 1 : data.size();
    }

    /**
     * Offline, the error shows at once and no request is sent. Otherwise a JSON body with the user
     * id, the asset path and the language id (default "1") is posted. Every error path reports
     * under the tag "FAVORITES_DELETE".
     */
    public void removeAssetFromFavorites(int position) {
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
            // The item, not its index, is captured before the call. ArrayList.remove(Object) then
            // drops the first element equal to it, even if the list has shifted by the time the
            // response arrives.
            final AssetDetailsData asset = data.get(position);
            APIUtils.getAPIService().remove_video_favorite(requestBody).enqueue(new Callback<AddRemoveFavouriteResponse>() {
                @Override
                public void onResponse(@NonNull Call<AddRemoveFavouriteResponse> call, @NonNull Response<AddRemoveFavouriteResponse> response) {
                    // The item is removed locally only after the server reports success, wherever it
                    // is by then, and every row is rebound so no listener keeps an old position.
                    // When the list becomes empty, the profile screen reloads favorites.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess()) {
                            data.remove(asset);
                            notifyDataSetChanged();
                            if (data.isEmpty())
                                ProfileFragment.getInstance().getFavorites();

                            showToast(response.body().getMessage());
                        } else {
                            // An empty or null server message falls back to the generic error
                            // text.
                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                appManageInterface.showError(response.body().getMessage(), "FAVORITES_DELETE");
                            else
                                appManageInterface.showError(context.getResources().getString(R.string.something_went_wrong), "FAVORITES_DELETE");
                        }
                    } else {
                        // On an HTTP error, the "message" field of the JSON error body is shown
                        // with its HTML stripped. If the body is missing or is not JSON with that
                        // field, the generic text stays.
                        String error = context.getResources().getString(R.string.something_went_wrong);
                        if (response.errorBody() != null) {
                            try {
                                JSONObject jObjError = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                                error = Html.fromHtml(jObjError.getString("message")).toString();
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                        appManageInterface.showError(error, "FAVORITES_DELETE");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AddRemoveFavouriteResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    appManageInterface.showError(context.getResources().getString(R.string.something_went_wrong), "FAVORITES_DELETE");
                }
            });

        } else {
            appManageInterface.showError(context.getResources().getString(R.string.no_internet_connection), "FAVORITES_DELETE");
        }
    }

    /**
     * This only stores the index and does not rebind rows; the caller must notify the adapter for
     * the highlight to move.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Only one side changes: isStart sets the left margin, otherwise the right, and the other
     * three margins are kept. For example, setMargin(v, 20, false) on margins (0, 8, 0, 8) gives
     * (0, 8, 20, 8), in pixels. Views that are null or lack margin params are left untouched.
     */
    public void setMargin(View v, int value, boolean isStart) {
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            int leftMargin = isStart ? value : params.leftMargin;
            int rightMargin = isStart ? params.rightMargin : value;
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(leftMargin, params.topMargin, rightMargin, params.bottomMargin);
            v.requestLayout();
        }
    }

    /**
     * Fields stay null when the inflated layout lacks that id. setMargin tolerates a null
     * outerContainer, but most other uses in onBindViewHolder dereference their field directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView container;
        TextView moreContainer;
        ImageView assetImage, assetDelete, assetGradient, circle;
        View assetSelector, assetFocus;
        TextView assetTitle, assetDescription, assetLive, assetRented;
        ProgressBar assetProgress;
        ConstraintLayout outerContainer, playAsset;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            outerContainer = itemView.findViewById(R.id.outer_container);
            moreContainer = itemView.findViewById(R.id.more_container);
            assetImage = itemView.findViewById(R.id.asset_image);
            assetSelector = itemView.findViewById(R.id.asset_selector);
            assetTitle = itemView.findViewById(R.id.asset_title);
            assetDescription = itemView.findViewById(R.id.asset_description);
            assetLive = itemView.findViewById(R.id.live);
            assetRented = itemView.findViewById(R.id.rented);
            assetDelete = itemView.findViewById(R.id.asset_delete);
            assetFocus = itemView.findViewById(R.id.asset_focus);
            // The gradient overlay is looked up under the id imageView.
            assetGradient = itemView.findViewById(R.id.imageView);
            assetProgress = itemView.findViewById(R.id.asset_progress);
            playAsset = itemView.findViewById(R.id.play_asset);
            circle = itemView.findViewById(R.id.circle);
        }
    }

    /**
     * This follows the same offline check, JSON body and error handling as favorites removal,
     * reporting under "WISHLIST_DELETE" and using the watch-list endpoint.
     */
    public void removeAssetFromWishList(int position) {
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
            // The item is read at the request because its page category is needed once the list
            // is empty, and the answer removes that item wherever it is by then.
            final AssetDetailsData detailsData = data.get(position);
            APIUtils.getAPIService().clear_watch_list(requestBody).enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            // Every row is rebound so no listener keeps an old position.
                            data.remove(detailsData);
                            notifyDataSetChanged();
                            if (data.isEmpty()) {
                                // The screen to reload is chosen by the removed item: with no page
                                // category, the primary navigation screen reloads its watch list;
                                // otherwise the profile screen does.
                                if (detailsData.getPageCategoryId() == null)
                                    PrimaryNavigationFragment.getInstance().getWatchList();
                                else
                                    ProfileFragment.getInstance().getWatchList();
                            }
                            showToast(response.body().getMessage());
                        } else {
                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                appManageInterface.showError(response.body().getMessage(), "WISHLIST_DELETE");
                            else
                                appManageInterface.showError(context.getResources().getString(R.string.something_went_wrong), "WISHLIST_DELETE");
                        }
                    } else {
                        String error = context.getResources().getString(R.string.something_went_wrong);
                        if (response.errorBody() != null) {
                            try {
                                JSONObject jObjError = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                                error = Html.fromHtml(jObjError.getString("message")).toString();
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                        appManageInterface.showError(error, "WISHLIST_DELETE");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    appManageInterface.showError(context.getResources().getString(R.string.something_went_wrong), "WISHLIST_DELETE");
                }
            });

        } else {
            appManageInterface.showError(context.getResources().getString(R.string.no_internet_connection), "WISHLIST_DELETE");
        }
    }

    /**
     * The request is sent only when the user is logged in and online; otherwise nothing happens.
     * The asset path goes out as the search term with type "asset". The response is ignored and a
     * failure is only logged, so recording a search never blocks navigation.
     */
    public void addToSearch(int position) {
        if (Prefs.getPrefInstance().getValue(context, "login_access", "").equals(context.getResources().getString(R.string.logged_in)) && AppUtil.isInternetAvailable(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("type", "asset");
                jsonObject.put("searchTerm", data.get(position).getPath());
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
            APIUtils.getAPIService().add_to_recent_search(requestBody).enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {

                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });

        }
    }

    /**
     * When the toast has no view, getView returns null and the default styling is kept; otherwise
     * the toast gets the custom background and white message text.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.background_toast);
            TextView textView = view.findViewById(android.R.id.message);
            textView.setTextColor(Color.WHITE);
        }
        toast.show();
    }

}
