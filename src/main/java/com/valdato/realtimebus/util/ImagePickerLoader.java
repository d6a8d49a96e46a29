/*
 * Adapts Glide to the image picker's ImageLoader interface with two fixed request setups: a
 * compact centre-cropped bitmap for thumbnails and a preview load that skips the memory cache.
 */
package com.valdato.realtimebus.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.valdato.realtimebus.R;
import com.valdato.realtimebus.widget.imagepicker.utils.ImageLoader;

public class ImagePickerLoader implements ImageLoader {
    private RequestOptions mOptions;
    private RequestOptions mPreOptions;
    private Context mContext;
    public ImagePickerLoader(Context context){
        mContext = context;
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves thumbnail memory.
        // dontAnimate stops the placeholder transition, and the default icon covers both loading
        // and failure.
        mOptions = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.icon_image_default)
                .error(R.mipmap.icon_image_default);
        // Previews bypass the memory cache, so each one is decoded again. No placeholder is set,
        // so the default icon appears only when a load fails.
        mPreOptions = new RequestOptions()
                .skipMemoryCache(true)
                .error(R.mipmap.icon_image_default);
    }
    @Override
    public void clearMemoryCache() {
        // Uses the context given to the constructor. Glide requires this call on the main thread.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void loadImage(ImageView imageView, String imgPath) {
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imgPath)
                .apply(mOptions)
                .into(imageView);

    }

    @Override
    public void loadPreImage(ImageView imageView, String imgPath) {
        Glide.with(imageView.getContext())
                .load(imgPath)
                .apply(mPreOptions)
                .into(imageView);
    }
}
