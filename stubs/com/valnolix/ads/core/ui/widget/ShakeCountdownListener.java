// Stand-in for the ValnoLix ad SDK (ad service, not served): the shake splash closes when its countdown ends.
package com.valnolix.ads.core.ui.widget;

public class ShakeCountdownListener implements CountdownView.CountdownListener {
    private final BaseSplashLayout layout;

    public ShakeCountdownListener(SplashShakeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void callback(int countTimeMs, boolean isFinish) {
        if (isFinish) {
            SkipClickListener.close(layout);
        }
    }
}
