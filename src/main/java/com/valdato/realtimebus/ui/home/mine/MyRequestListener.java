/*
 * Glide listener that replaces a failed bitmap load with a default head icon. onLoadFailed posts a
 * message with code 100 that carries the ImageView. The Handler then starts a new circle-cropped
 * Glide load of the icon into a TransformationUtils target, which sizes the view to sizeW by
 * sizeH. Both callbacks return false, so Glide still applies its own result or error handling to
 * the original request.
 */
package com.valdato.realtimebus.ui.home.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valdato.realtimebus.R;

public class MyRequestListener implements RequestListener<Bitmap> {

    private ImageView ivPersonhead;
    private Context mContext;
    private int sizeW, sizeH;

    public MyRequestListener(ImageView ivPersonhead, Context mContext, int sizeW, int sizeH) {
        this.ivPersonhead = ivPersonhead;
        this.mContext = mContext;
        this.sizeW = sizeW;
        this.sizeH = sizeH;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // The replacement load runs later on the Handler's looper, not inside this failure
        // callback.
        Message message = new Message();
        message.what = 100;
        message.obj = ivPersonhead;
        mHandler.sendMessage(message);
        // Returning false lets Glide go on to its normal error handling for the failed request.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Code 100 is only sent by onLoadFailed, and obj is always the ImageView given to the
            // constructor.
            if (msg.what == 100) {
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(mContext).asBitmap().load(R.mipmap.icon_mine_headed).apply(options).into(new TransformationUtils((ImageView) msg.obj,mContext,sizeW,sizeH));
            }
        }
    };
}
