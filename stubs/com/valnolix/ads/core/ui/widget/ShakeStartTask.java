// Stand-in for the ValnoLix ad SDK (ad service, not served): starts the rocking hand of a ShakeView.
package com.valnolix.ads.core.ui.widget;

public class ShakeStartTask implements Runnable {
    private final ShakeView view;

    public ShakeStartTask(ShakeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mHandView != null) {
            if (view.mHandAnim != null) {
                view.mHandAnim.cancel();
            }
            view.mHandAnim = StartAnimationRunnable.shake(view.mHandView);
        }
    }
}
