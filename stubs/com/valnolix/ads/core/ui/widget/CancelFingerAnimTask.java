// Stand-in for the ValnoLix ad SDK (ad service, not served): stops a ShakeView's hand on the main thread.
package com.valnolix.ads.core.ui.widget;

public class CancelFingerAnimTask implements Runnable {
    private final ShakeView view;

    public CancelFingerAnimTask(ShakeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.cancelFingerAnim();
    }
}
