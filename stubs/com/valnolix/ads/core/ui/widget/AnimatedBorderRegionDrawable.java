// Stand-in for the ValnoLix ad SDK (ad service, not served): a white round-cornered border that
// pulses while started.
package com.valnolix.ads.core.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.valnolix.ads.common.utils.DensityUtils;

public class AnimatedBorderRegionDrawable extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public AnimatedBorderRegionDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 2));
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofInt(255, 80);
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> setAlpha((int) a.getAnimatedValue()));
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        RectF rect = new RectF(getBounds());
        rect.inset(half, half);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
