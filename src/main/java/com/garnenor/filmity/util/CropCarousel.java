/*
 * Glide bitmap transformation that keeps a 16:9 region from the left edge at the source's full
 * height and ignores the requested output size.
 */
package com.garnenor.filmity.util;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CropCarousel extends BitmapTransformation {
    // Glide keys its caches by the transformation, so every instance writes this id and equals
    // every other.
    private static final String ID = "com.garnenor.filmity.util.CropCarousel";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Log.i("image_info", "w: " + toTransform.getWidth() + " h: " + toTransform.getHeight());
        // Divides before multiplying, so height 1000 gives 111 * 16 = 1776. The source must be at
        // least that wide or createBitmap throws.
        int width = (toTransform.getHeight() / 9) * 16;
        return Bitmap.createBitmap(toTransform, 0, 0, width, toTransform.getHeight());
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCarousel;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
