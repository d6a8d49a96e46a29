/*
 * A Glide bitmap transformation for ad images. transform crops to the requested size and then
 * rounds the corners, while equals, hashCode and updateDiskCacheKey identify it by radius so Glide
 * can reuse cached results.
 */
package com.lanmevik.media.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops the image to the target and rounds its corners by radius dp.
 */
public class AdGlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.lanmevik.media.utils.AdGlideRoundTransform";
    private final int radiusPx;

    public AdGlideRoundTransform(Context context, int radiusDp) {
        // The dp value is converted to pixels once, so the density is fixed at construction.
        radiusPx = PandaUtils.dip2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A radius of 0 or less skips rounding and returns the cropped bitmap.
        return radiusPx > 0 ? TransformationUtils.roundedCorners(pool, cropped, radiusPx) : cropped;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the pixel radius alone, so two instances with the same radius count
        // as one transformation for caching.
        return o instanceof AdGlideRoundTransform && ((AdGlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk key changes with the radius; otherwise an image cached with one radius would be
        // served for another.
        messageDigest.update((ID + radiusPx).getBytes(Charset.forName("UTF-8")));
    }
}
