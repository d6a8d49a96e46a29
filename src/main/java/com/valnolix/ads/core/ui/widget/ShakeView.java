/*
 * Draws a vertical badge with a hand image above a two-line prompt and runs its shake and border
 * animations on request. Sizes come either from the field defaults (37.5 dp hand, 14 sp text)
 * through the public constructors, or from the Builder. The Builder constructs the view without
 * children, copies its sizes in, then calls initView. startAnimation swaps the background for a
 * new AnimatedBorderCircleDrawable and posts a ShakeStartTask; hide and detachment stop the finger
 * animation and the drawable. updateSizeByScreen resizes a badge whose layout params already
 * exist.
 */
package com.valnolix.ads.core.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolix.ads.R;
import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.core.ValnoLixAssets;

// 摇一摇样式View
public class ShakeView extends LinearLayout {

    /**
     * The newline splits the prompt into two lines; updateSizeByScreen rebuilds the same string
     * and styles each line by its character range.
     */
    private final String TITLE = "摇一摇\n查看详情";
    ImageView mHandView;
    private TextView mTextView;
    ObjectAnimator mHandAnim;
    /**
     * These defaults are used by the public constructors; the Builder overwrites both before
     * initView runs.
     */
    private float handSize = 37.5f;
    private float textSize = 14;
    AnimatedBorderCircleDrawable circleDrawable;

    /**
     * Sizes left unset stay 0f and still replace the defaults; for example, a Builder given only
     * setTextSize(12) yields a 0x0 dp hand image.
     */
    public static class Builder {
        private float handSize;
        private float textSize;

        public ShakeView build(Context context) {
            // Passing false skips initView, so the children are created only after the sizes below
            // are copied in.
            ShakeView shakeView = new ShakeView(context, null, false);
            shakeView.handSize = handSize;
            shakeView.textSize = textSize;
            shakeView.initView();
            return shakeView;
        }

        public Builder setHandSize(float handSize) {
            this.handSize = handSize;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }
    }

    public ShakeView(Context context) {
        this(context, null, true);
    }

    public ShakeView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    public ShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, true);
    }

    /**
     * The flag lets the Builder postpone building children; the public constructors pass true.
     */
    private ShakeView(Context context, AttributeSet attrs, boolean initView) {
        super(context, attrs);
        if (initView) {
            initView();
        }
    }

    private ShakeView(Context context, AttributeSet attrs, int defStyleAttr, boolean initView) {
        super(context, attrs, defStyleAttr);
        if (initView) {
            initView();
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // This background is static; startAnimation later replaces it with an animated circle
        // drawable.
        setBackgroundResource(R.drawable.valnolix_shake_bg_80);
        mHandView = new ImageView(getContext());
        // The hand image is a square of handSize dp; with the default 37.5 dp at density 2 that is
        // about 75 px, with rounding left to dp2px.
        LayoutParams handLp = new LayoutParams(DensityUtils.dp2px(getContext(), handSize), DensityUtils.dp2px(getContext(), handSize));
        Bitmap shakeHandBitmap = ValnoLixAssets.getAsset2Bitmap(getContext(), "valnolix/ic_shake.png");
        mHandView.setImageBitmap(shakeHandBitmap);
        addView(mHandView, handLp);
        mTextView = new TextView(getContext());
        LayoutParams textViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLp.topMargin = DensityUtils.dp2px(getContext(), 2);
        mTextView.setText(TITLE);
        // setTextSize without a unit reads the value as sp.
        mTextView.setTextSize(textSize);
        mTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, textViewLp);
    }

    /**
     * Resizes the badge itself, so getLayoutParams must already return params from a parent or
     * setLayoutParams. It returns early only when initView has not built the children.
     */
    public void updateSizeByScreen(boolean isLargeScreen) {
        if (mHandView != null && mTextView != null) {
            ViewGroup.LayoutParams layoutParams;
            if (isLargeScreen) {
                layoutParams = getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(getContext(), 122);
                layoutParams.height = DensityUtils.dp2px(getContext(), 122);
                layoutParams = mHandView.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(getContext(), 56);
                layoutParams.height = DensityUtils.dp2px(getContext(), 56);
                // Span 0 to 4 covers the three first-line characters plus the newline, and span 4
                // to 8 covers the four second-line characters. Sizes are sp converted to pixels by
                // hand: 14 sp at scaledDensity 3 gives 42.5, truncated to 42 px.
                SpannableString spannableString = new SpannableString("摇一摇\n查看详情");
                spannableString.setSpan(new AbsoluteSizeSpan((int) (14 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) (12 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f)), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextView.setText(spannableString);
            } else {
                layoutParams = getLayoutParams();
                // Smaller screens get a 98 dp badge, a 45 dp hand and 12/10 sp lines, against 122
                // dp, 56 dp and 14/12 sp on large screens.
                layoutParams.width = DensityUtils.dp2px(getContext(), 98);
                layoutParams.height = DensityUtils.dp2px(getContext(), 98);
                layoutParams = mHandView.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(getContext(), 45);
                layoutParams.height = DensityUtils.dp2px(getContext(), 45);
                SpannableString spannableString = new SpannableString("摇一摇\n查看详情");
                spannableString.setSpan(new AbsoluteSizeSpan((int) (12 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan((int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f)), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextView.setText(spannableString);
            }
        }
    }

    public void show() {
        // Views start out VISIBLE, so show restarts the animation only after a hide; repeated
        // calls do nothing.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        startAnimation();
    }

    public void hide() {
        // GONE also removes the badge from layout; stopping the drawable here is what halts the
        // border animation created by startAnimation.
        setVisibility(View.GONE);
        cancelFingerAnim();
        if (null != circleDrawable) {
            circleDrawable.stop();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calling hide here stops both animations when the view leaves the window.
        hide();
    }

    final void cancelFingerAnim() {
        // Cancels directly only on the main thread; from any other thread, the same work is posted
        // to this view's message queue as a CancelFingerAnimTask.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {  // 主线程停止动画
            if ((mHandAnim == null) || (mHandView == null)) return;
            mHandAnim.cancel();
            // Resetting the layer type to NONE drops any hardware layer the view holds.
            mHandView.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            post(new CancelFingerAnimTask(this));
        }
    }

    // 开始动画
    public void startAnimation() {
        // Every call creates a new drawable that replaces the current background; post defers the
        // shake start until the view's queue runs it.
        circleDrawable = new AnimatedBorderCircleDrawable(getContext());
        setBackground(circleDrawable);
        post(new ShakeStartTask(this));
    }
}
