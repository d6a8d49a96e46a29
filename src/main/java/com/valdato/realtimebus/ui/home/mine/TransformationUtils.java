/*
 * Glide ImageView target that puts the loaded bitmap into its ImageView and then forces the view's
 * layout size to the width and height given at construction. MyRequestListener uses it for the
 * fallback head icon.
 */
package com.valdato.realtimebus.ui.home.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {

    private ImageView target;
    private Context mContext;
    private int sizeW, sizeH;

    public TransformationUtils(ImageView target, Context mContext, int sizeW, int sizeH) {
        super(target);
        this.target = target;
        this.mContext = mContext;
        this.sizeW = sizeW;
        this.sizeH = sizeH;
    }


    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        target.setImageBitmap(resource);

        if (resource != null) {
            int width = resource.getWidth();
            int height = resource.getHeight();
        }

        // Existing layout params are resized in place. A view without params gets new ones of
        // sizeW by sizeH, for example 120 by 120 pixels, and setLayoutParams then requests a new
        // layout.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params != null) {
            params.height = sizeH;
            params.width = sizeW;
        } else {
            params = new ViewGroup.LayoutParams(sizeW, sizeH);
        }
        target.setLayoutParams(params);
    }
}
