// Stand-in for the ValnoLix ad SDK (ad service, not served): the hand of a tap region, pulsing
// while animated.
package com.valnolix.ads.core.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.valnolix.ads.core.ValnoLixAssets;

public class RippleHandView extends ImageView {
    private ObjectAnimator animator;

    public RippleHandView(Context context) {
        super(context);
        setImageBitmap(ValnoLixAssets.getAsset2Bitmap(context, "valnolix/ic_hand.png"));
    }

    public void startAnimation() {
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 0.85f), PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 0.85f));
            animator.setDuration(600);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
