/*
 * A Glide-to-vector load listener that, when the first image load fails, falls back to loading
 * errorIcon as a fitted bitmap into the same ImageView through Glide, caching it on disk; a
 * successful load needs no extra work.
 */
package com.garnenor.filmity.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener;

class FallbackIconListener implements GlideToVectorYouListener {

    final NavigationMenu navigationMenu;
    final Context context;
    final String errorIcon;
    final ImageView target;

    FallbackIconListener(NavigationMenu navigationMenu, Context context, String errorIcon, ImageView target) {
        this.navigationMenu = navigationMenu;
        this.context = context;
        this.errorIcon = errorIcon;
        this.target = target;
    }

    @Override
    public void onLoadFailed() {
        // The fallback request is posted to the main looper because Glide's into() on a view must
        // be called from the main thread.
        new Handler(Looper.getMainLooper()).post(
                () -> {
                    Glide.with(context)
                            .asBitmap()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .load(errorIcon)
                            .into(target);
                });
    }

    @Override
    public void onResourceReady() {
    }
}
