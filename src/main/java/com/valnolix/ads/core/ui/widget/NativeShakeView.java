package com.valnolix.ads.core.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolix.ads.R;
import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.core.ValnoLixAssets;

/*
 *说明：摇一摇动画
 */
public class NativeShakeView extends FrameLayout {

    /**
     * These are read by initView during construction, so changing them later has no effect on
     * views already built.
     */
    private float handSize = 35;
    private float textSize = 12;

    private final String TITLE = "摇一摇";

    ImageView mHandView;
    ObjectAnimator mHandAnim;
    final ViewTreeObserver viewTreeObserver;

    public NativeShakeView(Context context) {
        this(context, null);
    }

    public NativeShakeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // The observer is captured once, right after the children are built.
        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ShakeLayoutListener(this));
    }

    final void cancelFingerAnim() {
        // The animator and layer type are only touched on the main thread, and calls from other
        // threads are posted to it instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (mHandAnim != null && mHandView != null) {
                mHandAnim.cancel();
                // The hand's layer type is reset to none once its animation is cancelled.
                mHandView.setLayerType(LAYER_TYPE_NONE, null);
            }
        } else {
            post(new CancelAnimationRunnable(this));
        }
    }

    private void initView() {
        TextView titleTv = new TextView(getContext());
        LayoutParams titleParams = new LayoutParams((int) DensityUtils.dp2px(getContext(), 82f),
                (int) DensityUtils.dp2px(getContext(), 25f));
        titleParams.gravity = Gravity.CENTER;
        // The 7dp right padding, together with right-aligned text, keeps the caption clear of the
        // pill's edge.
        titleTv.setPadding(0, 0, (int) DensityUtils.dp2px(getContext(), 7), 0);
        titleTv.setBackgroundResource(R.drawable.valnolix_native_shake_bg_75);
        titleTv.setText(TITLE);
        titleTv.setTextSize(textSize);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        titleTv.setLayoutParams(titleParams);
        addView(titleTv);

        mHandView = new ImageView(getContext());
        LayoutParams handParams = new LayoutParams((int) DensityUtils.dp2px(getContext(), handSize),
                (int) DensityUtils.dp2px(getContext(), handSize));
        mHandView.setImageBitmap(
                ValnoLixAssets.getAsset2Bitmap(getContext(), "valnolix/ic_red_shake.png"));
        addView(mHandView, handParams);
    }

    public void hide() {
        setVisibility(GONE);
        cancelFingerAnim();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always hides the view and cancels the hand animation, so nothing keeps
        // animating once the view is off screen.
        hide();
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void startAnimation() {
        // Posting defers the start until the view's message queue runs, which means it can be
        // called from any thread.
        post(new StartAnimationRunnable(this));
    }

}
