// Stand-in for the ValnoLix ad SDK (ad service, not served): puts a loaded bitmap into an
// ImageView, or as the background of any other view.
package com.valnolix.ads.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class ImageViewCallback implements ImageLoader2.Callback {
    private final View view;

    public ImageViewCallback(View view) {
        this.view = view;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
