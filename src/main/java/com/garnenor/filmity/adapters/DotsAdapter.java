/*
 * Draws a row of page-indicator dots that mark one selected index and cannot take focus. Callers
 * drive it with setSelectedItem, which remembers the previous index and rebinds every row. In that
 * one pass the old dot shrinks and the new one grows. The isXl flag only picks the larger
 * background selector.
 */
package com.garnenor.filmity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.R;
import com.garnenor.filmity.util.AppManageInterface;

public class DotsAdapter extends RecyclerView.Adapter<DotsAdapter.ViewHolder> {

    Context context;
    /**
     * -1 means no selection. Both indexes start there, so no dot animates on the first bind.
     */
    int dotCount, selectedPosition = -1, prevSelected = -1;
    boolean isXl;
    AppManageInterface appManageInterface;

    public DotsAdapter(Context context, int dotCount, boolean isXl) {
        this.context = context;
        this.dotCount = dotCount;
        this.isXl = isXl;
        this.appManageInterface = (AppManageInterface) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_dots, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.dot.setBackground(ContextCompat.getDrawable(context, isXl ? R.drawable.selector_dots_xl : R.drawable.selector_dots));

        holder.dot.setSelected(position == selectedPosition);
        holder.dot.setFocusable(false);
        holder.dot.setFocusableInTouchMode(false);
        holder.dot.requestLayout();

        // Each rebind replays these animations. If the same index is selected twice, both run, and
        // the scale-in started second replaces the scale-out.
        if (prevSelected != -1 && prevSelected == position) {
            scaleView(holder.dot, false);
        }

        if (selectedPosition != -1 && selectedPosition == position) {
            scaleView(holder.dot, true);
        }

    }

    public void scaleView(View v, boolean isScale) {
        // Fill-after keeps the dot at its scaled size after the animation ends.
        Animation animation = AnimationUtils.loadAnimation(context, isScale ? R.anim.scale_in_x : R.anim.scale_out_x);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return dotCount;
    }

    public void setSelectedItem(int selectedPosition) {
        // Example: selecting 2 and then 3 leaves prevSelected at 2 and selectedPosition at 3, so
        // the next bind shrinks dot 2 and enlarges dot 3.
        prevSelected = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView dot;

        ViewHolder(View itemView) {
            super(itemView);
            dot = itemView.findViewById(R.id.dot);
            dot.setTag(this);
        }
    }

}
