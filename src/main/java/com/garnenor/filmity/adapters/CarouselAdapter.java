/*
 * Builds a row of invisible, focusable dots, one per carousel slide, that turn remote-control
 * focus into slide changes. A dot that gains focus asks the host, through AppManageInterface, to
 * load the image at its position and scales up. Losing focus scales it back. Left on the first dot
 * opens the navigation menu, and Up returns focus to the host.
 */
package com.garnenor.filmity.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.R;
import com.garnenor.filmity.util.AppManageInterface;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.ViewHolder> {

    Context context;
    int dotCount;
    AppManageInterface appManageInterface;

    public CarouselAdapter(Context context, int dotCount) {
        this.context = context;
        this.dotCount = dotCount;
        // The cast throws ClassCastException unless the context implements AppManageInterface.
        this.appManageInterface = (AppManageInterface) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_dots, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Alpha 0 hides the dot but leaves it focusable and in the layout, so remote focus can
        // still land on it.
        holder.dot.setAlpha(0);

        // No view types are defined here, so the default type 0 applies to every row and each dot
        // gets this listener.
        if (getItemViewType(position) == 0) {
            holder.dot.setOnKeyListener((v, keyCode, event) -> {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                        appManageInterface.showNavigationMenu();
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        appManageInterface.setFocus();
                    }
                }

                // Returning false lets the key go on to normal handling, so focus still moves
                // after the host is notified.
                return false;
            });
        }


        holder.dot.setOnFocusChangeListener((view, hasFocus) -> {

            if (hasFocus) {

                appManageInterface.loadCarousalImage(position);

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
                holder.itemView.startAnimation(animation);
                // Fill-after keeps the scaled size once the animation ends instead of snapping
                // back.
                animation.setFillAfter(true);

            } else {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
                holder.itemView.startAnimation(animation);
                animation.setFillAfter(true);

            }
        });
    }

    @Override
    public int getItemCount() {
        return dotCount;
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
