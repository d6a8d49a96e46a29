// Stand-in for the ValnoLix ad SDK (ad service, not served): once a NativeShakeView is laid out,
// hides its hand if the view is too small to hold it.
package com.valnolix.ads.core.ui.widget;

import android.view.View;
import android.view.ViewTreeObserver;

public class ShakeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final NativeShakeView view;

    public ShakeLayoutListener(NativeShakeView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getWidth() == 0) {
            return;
        }
        if (view.viewTreeObserver.isAlive()) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        if (view.mHandView != null && view.getHeight() < view.mHandView.getHeight()) {
            view.mHandView.setVisibility(View.GONE);
        }
    }
}
