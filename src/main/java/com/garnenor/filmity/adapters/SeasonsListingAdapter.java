/*
 * Lists a show's seasons as selectable text items and keeps one selected index. A click passes the
 * new index to the host through AppManageInterface and rebinds every row, so only the chosen
 * season shows as selected. D-pad left on the first item opens the navigation menu, and setXl
 * swaps the background drawable of every row.
 */
package com.garnenor.filmity.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.R;
import com.garnenor.filmity.data.models.AssetCategoryData;
import com.garnenor.filmity.util.AppManageInterface;

import java.util.ArrayList;

public class SeasonsListingAdapter extends RecyclerView.Adapter<SeasonsListingAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<AssetCategoryData> assetCategory;
    private final AppManageInterface appManageInterface;
    /**
     * Starts at 0, so the first season shows as selected before any click, without
     * setSeasonSelected being called.
     */
    private int selectedItem = 0;
    private boolean isXl = false;

    public SeasonsListingAdapter(Context context, ArrayList<AssetCategoryData> assetCategory) {
        this.context = context;
        this.assetCategory = assetCategory;
        appManageInterface = (AppManageInterface) context;
    }

    @NonNull
    @Override
    public SeasonsListingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeasonsListingAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_seasons_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonsListingAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.seasonsItem.setBackground(ContextCompat.getDrawable(context, isXl ? R.drawable.selector_seasons_item_xl : R.drawable.selector_seasons_item));
        // getItemViewType isn't overridden and returns 0 for every position, so each row gets the
        // listener but only position 0 acts; returning false lets the key event carry on as usual.
        if (getItemViewType(position) == 0) {
            holder.seasonsItem.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                        appManageInterface.showNavigationMenu();
                    }
                }
                return false;
            });
        }
        holder.seasonsItem.setSelected(position == selectedItem);
        holder.seasonsItem.setText(assetCategory.get(position).getLabel());
        holder.seasonsItem.setOnClickListener(v -> onSeasonSelected(position));
    }

    /**
     * Clicking the season that is already selected does nothing; otherwise the host is told first,
     * then every row rebinds with the new selection.
     */
    public void onSeasonSelected(int pos) {
        if (selectedItem != pos) {
            appManageInterface.setSeasonSelected(pos);
            selectedItem = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return assetCategory.size();
    }

    /**
     * Every row is rebound now, so all of them take the new background.
     */
    public void setXl(boolean xl) {
        isXl = xl;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView seasonsItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            seasonsItem = itemView.findViewById(R.id.seasons_item);
        }
    }
}
