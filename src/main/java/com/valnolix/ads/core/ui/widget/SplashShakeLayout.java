/*
 * Builds the shake splash style on top of the inherited image and video views. It places a 110 dp
 * ShakeView at bottom center, an advertisement label at the top left and a countdown skip button
 * at the top right, with both top items pushed below the status bar. initView adds these in order
 * and finally posts a MutePositionTask through the countdown view, so the skip view must exist
 * before that call. With withAnimation set, the shake animation starts when the view is added and
 * again on attach, and the badge is hidden on detach.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.common.video.VideoPlayer;

/**
 * 创意样式：摇一摇
 */
public class SplashShakeLayout extends BaseSplashLayout {

    /**
     * Set in addShakeView and returned by getShakeView; null before initView.
     */
    private ShakeView shakeView;

    public static class Builder extends BaseSplashLayout.Builder {
        @Override
        public SplashShakeLayout build(Context context) {
            return new SplashShakeLayout(context, this);
        }
    }

    public SplashShakeLayout(Context context, Builder builder) {
        super(context, builder);
    }

    private void addAdvertisementView() {
        View advertisementView = new AdvertisementView.Builder()
                .setHeight(31)
                .setCreativeId(creativeId)
                .build(getContext());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) advertisementView.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        // 需要增加状态栏高度
        int margin = DensityUtils.dp2px(getContext(), 11);
        Context context = getContext();
        int statusBarHeight = 0;
        if (context != null) {
            //获取status_bar_height_resource所对应的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        margin += statusBarHeight;
        layoutParams.topMargin = margin;
        advertisementView.setLayoutParams(layoutParams);
        addView(advertisementView);
    }

    private void addShakeView() {
        ShakeView view = new ShakeView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 110),
                DensityUtils.dp2px(getContext(), 110)
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // A 110 dp square placed 82 dp above the bottom edge and centered horizontally.
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 82);
        view.setLayoutParams(layoutParams);
        addView(view);
        // The animation starts only when withAnimation is set; onAttachedToWindow starts it again
        // under the same condition.
        if (withAnimation) {
            view.startAnimation();
        }
        shakeView = view;
    }

    private void addSkipView() {
        countdownView = new CountdownView(getContext());
        countdownView.setTextColor(Color.parseColor("#FFFFFFFF"));
        countdownView.setTextSize(14);
        countdownView.setBgColor(Color.parseColor("#80000000"));  // 蒙层透明度

        // The shared touch listener receives touches first; if it returns true, the click listener
        // does not fire.
        countdownView.setOnTouchListener(adConfig.touchListener);
        countdownView.setOnClickListener(new ShakeSkipClickListener(this));
        countdownView.setCountdownListener(new ShakeCountdownListener(this));
        // 跳过布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Gravity.RIGHT with FrameLayout's default top placement puts the button in the top-right
        // corner, with the same status-bar offset as the label.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 20);
        // 需要增加状态栏高度
        int margin = DensityUtils.dp2px(getContext(), 11);
        Context context = getContext();
        int statusBarHeight = 0;
        if (context != null) {
            //获取status_bar_height_resource所对应的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        margin += statusBarHeight;
        layoutParams.topMargin = margin;
        addView(countdownView, layoutParams);
    }

    private void updateMutePosition() {
        VideoPlayer videoPlayer = getVideoView();
        if (videoPlayer == null) {
            return;
        }
        // Posted through countdownView, so addSkipView must run before this; the task later runs
        // on the UI thread with this layout and the player.
        countdownView.post(new MutePositionTask(this, videoPlayer));
    }

    @Override
    public void initView() {
        setClipChildren(false);
        addImageView();
        addVideoView();
        addShakeView();
        addAdvertisementView();
        addSkipView();
        updateMutePosition();
    }

    @Override
    public View getHotRegionView() {
        // This style has no tap region, so callers must handle null.
        return null;
    }

    @Override
    public ShakeView getShakeView() {
        return shakeView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach creates a fresh circle drawable and posts a new shake start.
        if (shakeView != null && withAnimation) {
            shakeView.startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeView != null && withAnimation) {
            // hide sets the badge GONE and stops its finger animation and its drawable.
            shakeView.hide();
        }
    }

    public SplashShakeLayout(Context context) {
        super(context);
    }
}
