// Stand-in for the ValnoLix ad SDK (ad service, not served): stops a NativeShakeView's hand on
// the main thread.
package com.valnolix.ads.core.ui.widget;

public class CancelAnimationRunnable implements Runnable {
    private final NativeShakeView view;

    public CancelAnimationRunnable(NativeShakeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.cancelFingerAnim();
    }
}
