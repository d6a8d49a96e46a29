// Stand-in for the ValnoLix ad SDK (ad service, not served): the skip button closes the shake splash.
package com.valnolix.ads.core.ui.widget;

import android.view.View;

public class ShakeSkipClickListener implements View.OnClickListener {
    private final SplashShakeLayout layout;

    public ShakeSkipClickListener(SplashShakeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        SkipClickListener.close(layout);
    }
}
