/*
 * A Glide-to-vector load listener that, when the first image load fails, chains two fallbacks into
 * the same ImageView. Glide first tries errorIconFill as a fitted, disk-cached bitmap. If that
 * also fails, its error() request loads errorPng instead.
 */
package com.garnenor.filmity.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener;

class FallbackPngListener implements GlideToVectorYouListener {

    final NavigationMenu navigationMenu;
    final Context context;
    final String errorPng;
    final String errorIconFill;
    final ImageView target;

    FallbackPngListener(NavigationMenu navigationMenu, Context context, String errorPng, String errorIconFill, ImageView target) {
        this.navigationMenu = navigationMenu;
        this.context = context;
        this.errorPng = errorPng;
        this.errorIconFill = errorIconFill;
        this.target = target;
    }

    @Override
    public void onLoadFailed() {
        // The request is posted to the main looper because Glide's into() on a view must run on
        // the main thread. error() only takes effect if loading errorIconFill fails.
        new Handler(Looper.getMainLooper()).post(
                () -> {
                    Glide.with(context)
                            .asBitmap()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(errorPng)
                            .load(errorIconFill)
                            .into(target);
                });
    }

    @Override
    public void onResourceReady() {
    }
}
