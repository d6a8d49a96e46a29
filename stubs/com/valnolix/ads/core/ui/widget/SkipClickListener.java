// Stand-in for the ValnoLix ad SDK (ad service, not served): the skip button closes the splash.
package com.valnolix.ads.core.ui.widget;

import android.view.View;
import android.view.ViewGroup;

public class SkipClickListener implements View.OnClickListener {
    private final BaseSplashLayout layout;

    public SkipClickListener(SplashRegionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        close(layout);
    }

    /** Stops the countdown and takes the splash off the screen. */
    static void close(BaseSplashLayout layout) {
        layout.stopCountdown();
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
