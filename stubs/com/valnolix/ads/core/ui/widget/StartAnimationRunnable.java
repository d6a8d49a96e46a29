// Stand-in for the ValnoLix ad SDK (ad service, not served): starts the rocking hand of a
// NativeShakeView.
package com.valnolix.ads.core.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class StartAnimationRunnable implements Runnable {
    private final NativeShakeView view;

    public StartAnimationRunnable(NativeShakeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mHandView != null && view.mHandAnim == null) {
            view.mHandAnim = shake(view.mHandView);
        }
    }

    /** Rocks the hand left and right until cancelled. */
    static ObjectAnimator shake(View hand) {
        hand.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animator = ObjectAnimator.ofFloat(hand, View.ROTATION, 0f, 20f, -20f, 0f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }
}
