/*
 * A Glide bitmap transformation that blurs ad images cheaply. The cropped image is shrunk by a
 * factor of four, blurred by two one-direction box passes, scaled back up and optionally rounded.
 * equals, hashCode and the disk key all cover both radii.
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
 * Centre-crops the image, blurs it (a box blur of blurRadius px on a quarter-size copy) and rounds
 * its corners by radius dp; 0 keeps square corners.
 */
public class BlurAndRoundTransform extends BitmapTransformation {
    private static final String ID = "com.lanmevik.media.utils.BlurAndRoundTransform";
    private static final int SCALE = 4;
    private final int radiusPx;
    private final int blurRadius;

    public BlurAndRoundTransform(Context context, int radiusDp, int blurRadius) {
        this.radiusPx = PandaUtils.dip2px(context, radiusDp);
        this.blurRadius = blurRadius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Integer division floors the size and Math.max keeps at least one pixel, so a 402 by 300
        // crop becomes 100 by 75 and a 3-pixel-wide one becomes 1 wide.
        int w = Math.max(1, cropped.getWidth() / SCALE);
        int h = Math.max(1, cropped.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(cropped, w, h, true);
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The horizontal pass reads pixels into temp: h rows, each w long, with a row starting at
        // line*w and neighbours one index apart.
        boxBlur(pixels, temp, h, w, w, 1);
        // The vertical pass reads temp back into pixels: w columns, each h long, with a column
        // starting at index line and neighbours w apart. The blurred result therefore ends in
        // pixels.
        boxBlur(temp, pixels, w, h, 1, w);
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        // Filtered scaling back to the crop size smooths the low-resolution blur further.
        Bitmap result = Bitmap.createScaledBitmap(blurred, cropped.getWidth(), cropped.getHeight(), true);
        return radiusPx > 0 ? TransformationUtils.roundedCorners(pool, result, radiusPx) : result;
    }

    /** Averages each pixel with its blurRadius neighbours on both sides along one direction. */
    private void boxBlur(int[] in, int[] out, int lines, int length, int lineStep, int step) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends, so n counts only real neighbours. With
                // blurRadius 2, i = 0 averages indices 0 to 2 (n = 3) while a middle pixel
                // averages 5, and blurRadius 0 copies each pixel.
                for (int k = Math.max(0, i - blurRadius); k <= Math.min(length - 1, i + blurRadius); k++, n++) {
                    int c = in[line * lineStep + k * step];
                    // The unsigned shift keeps alpha in the range 0 to 255; a signed shift would
                    // make opaque pixels negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Integer division truncates each channel average; for example, 255 + 254 + 254
                // over 3 gives 254.
                out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurAndRoundTransform && ((BlurAndRoundTransform) o).radiusPx == radiusPx
                && ((BlurAndRoundTransform) o).blurRadius == blurRadius;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + radiusPx) * 31 + blurRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The underscore keeps keys distinct: radii 1 and 23 give ...1_23, while 12 and 3 give
        // ...12_3.
        messageDigest.update((ID + radiusPx + "_" + blurRadius).getBytes(Charset.forName("UTF-8")));
    }
}
