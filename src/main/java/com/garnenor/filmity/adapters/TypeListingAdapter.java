/*
 * Shows a row of content-type tabs where the selected tab has white text and a visible underline
 * and the others have half-transparent text. Focus gives a tab white text and a focus background,
 * and losing focus brings back the selection-based colour and a transparent background. Clicking a
 * different tab stores its index, rebinds all rows and passes that item's path, title and type to
 * the host through AppManageInterface.
 */
package com.garnenor.filmity.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.R;
import com.garnenor.filmity.data.models.DrawerItems;
import com.garnenor.filmity.util.AppManageInterface;

import java.util.ArrayList;

public class TypeListingAdapter extends RecyclerView.Adapter<TypeListingAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<DrawerItems> items;
    private final AppManageInterface appManageInterface;
    /**
     * Starts at 0, so the first tab looks selected before the host has been told of any choice.
     */
    private int selectedItem = 0;

    public TypeListingAdapter(Context context,  ArrayList<DrawerItems> items) {
        this.context = context;
        this.items = items;
        appManageInterface = (AppManageInterface) context;
    }

    @NonNull
    @Override
    public TypeListingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeListingAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeListingAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // getItemViewType returns 0 for every position, so each tab gets this listener, but only
        // the first opens the navigation menu on D-pad left; returning false leaves normal focus
        // movement intact.
        if (getItemViewType(position) == 0) {
            holder.typeItemContainer.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                        appManageInterface.showNavigationMenu();
                    }
                }
                return false;
            });
        }
        if (position == selectedItem) {
            holder.typeItem.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.typeItemLine.setVisibility(View.VISIBLE);
        } else {
            holder.typeItem.setTextColor(ContextCompat.getColor(context, R.color.white_transparent_50));
            holder.typeItemLine.setVisibility(View.INVISIBLE);
        }
        // On focus loss the colour is taken from selectedItem at that moment; after a click,
        // notifyDataSetChanged rebinds every tab, so the position each listener captured stays
        // current.
        holder.typeItemContainer.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.typeItem.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.typeItemContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_focus));
            }else{
                if (position == selectedItem) {
                    holder.typeItem.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    holder.typeItem.setTextColor(ContextCompat.getColor(context, R.color.white_transparent_50));
                }
                holder.typeItemContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_transparent));
            }
        });
        holder.typeItem.setText(items.get(position).getTitle());
        // Clicking the tab that is already selected does nothing; otherwise the rows rebind before
        // the host is told, so the new tab already looks selected when the host reacts.
        holder.typeItemContainer.setOnClickListener(v -> {
            if (selectedItem != position) {
                selectedItem = position;
                notifyDataSetChanged();
                appManageInterface.setTypeSelected(items.get(position).getPath(), items.get(position).getTitle(), items.get(position).getType());
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout typeItemContainer;
        TextView  typeItem;
        View typeItemLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeItemContainer = itemView.findViewById(R.id.type_item_container);
            typeItem = itemView.findViewById(R.id.type_item);
            typeItemLine = itemView.findViewById(R.id.type_item_line);
        }
    }
}
