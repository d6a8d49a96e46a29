// Stand-in for the ValnoLix ad SDK (ad service, not served): sets a loaded image as the
// background of a part of the confirm box.
package com.valnolix.ads.core.ui.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.valnolix.ads.common.utils.ImageLoader2;

public class BackgroundImageCallback implements ImageLoader2.Callback {
    private final FrameLayout target;

    public BackgroundImageCallback(SecondConfirmLayout layout, FrameLayout target, String imageKey) {
        this.target = target;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
    }
}
