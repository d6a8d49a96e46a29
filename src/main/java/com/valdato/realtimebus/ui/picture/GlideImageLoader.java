/*
 * Adapts Glide to the preview library's IZoomMediaLoader so that the zoomable image viewer can
 * load still images and GIFs from a path string. Both display methods tie the request to the
 * fragment's lifecycle and show the same default image while loading, for a null path and on
 * error. They forward success and failure to the library's MySimpleTarget. onStop and clearMemory
 * pass the library's lifecycle and memory calls through to Glide.
 */
package com.valdato.realtimebus.ui.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.valdato.realtimebus.R;

import io.reactivex.annotations.NonNull;

import org.jetbrains.annotations.NotNull;

public class GlideImageLoader implements IZoomMediaLoader {

    /**
     * Pauses the Glide requests tied to this fragment, so loads stop while the preview page is not
     * visible.
     */
    @Override
    public void onStop(@NonNull Fragment fragment) {
        Glide.with(fragment).onStop();
    }

    /**
     * Drops Glide's in-memory bitmap cache. Glide requires this call on the main thread.
     */
    @Override
    public void clearMemory(@NonNull Context c) {
        Glide.get(c).clearMemory();
    }

    /**
     * Loads the path as an animated GIF and caches only the decoded resource on disk. dontAnimate
     * turns off the crossfade so the first frame replaces the placeholder directly.
     */
    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {

        Glide.with(fragment)
                .asGif()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.icon_accident_default_image)
                .fallback(R.mipmap.icon_accident_default_image)
                .error(R.mipmap.icon_accident_default_image)
                .dontAnimate()
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        // Returning false lets Glide still put the drawable into the ImageView;
                        // the callback only notifies the preview library.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // The GlideException is not forwarded; the library receives null for every
                        // failure.
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Same as the GIF path but decodes to a Bitmap, and it uses Glide's default disk cache
     * strategy.
     */
    @Override
    public void displayImage(@NotNull Fragment fragment, @NotNull String path, ImageView imageView, @NotNull MySimpleTarget simpleTarget) {
        Glide.with(fragment)
                .asBitmap()
                .load(path)
                .placeholder(R.mipmap.icon_accident_default_image)
                .fallback(R.mipmap.icon_accident_default_image)
                .error(R.mipmap.icon_accident_default_image)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }
                })
                .into(imageView);
    }
}
