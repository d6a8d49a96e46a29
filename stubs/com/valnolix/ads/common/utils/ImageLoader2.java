// Stand-in for the ValnoLix ad SDK (ad service, not served): loads an image by URL, or an
// SDK image by its asset path, through Glide and hands the bitmap to a callback.
package com.valnolix.ads.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valnolix.ads.core.ValnoLixAdSdk;

public class ImageLoader2 {
    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, View view, Callback callback) {
        load(url, view, callback);
    }

    public void load(String url, Callback callback) {
        load(url, null, callback);
    }

    public void load(String url, View view, final Callback callback) {
        Context context = view != null ? view.getContext() : ValnoLixAdSdk.getInstance().getContext();
        if (context == null || url == null) {
            return;
        }
        Object source = url.contains("://") ? url : "file:///android_asset/" + url;
        Glide.with(context.getApplicationContext()).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
