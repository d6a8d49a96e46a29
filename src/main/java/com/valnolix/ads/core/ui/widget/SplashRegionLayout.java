/*
 * Builds the region-click splash style on top of the inherited image and video views. It adds a 70
 * dp tall tap region with a prompt and a hand, a countdown skip button at the bottom right and an
 * advertisement label at the bottom left. initView adds these in a fixed order, and because
 * FrameLayout draws later children on top, the overlays cover the media. When the inherited
 * withAnimation flag is set, the region gets an animated border drawable and a ripple hand;
 * otherwise it uses static images. getHotRegionView exposes the tap region, and getShakeView
 * returns null.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolix.ads.R;
import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.common.video.VideoPlayer;
import com.valnolix.ads.core.ValnoLixAssets;

/**
 * 创意样式：区域点击
 */
public class SplashRegionLayout extends BaseSplashLayout {

    /**
     * Set by addRegionLayout and returned by getHotRegionView; null until initView runs.
     */
    private View hotRegionView;
    private AnimatedBorderRegionDrawable regionDrawable;
    /**
     * A fixed id on the prompt text lets the hand be positioned RIGHT_OF it inside the
     * RelativeLayout.
     */
    private final static int REGION_TEXT_ID = 1002;

    private void addAdvertisementView() {
        View advertisementView = new AdvertisementView.Builder()
                .setHeight(31)
                .setCreativeId(creativeId)
                .build(getContext());

        // The cast requires AdvertisementView.Builder to have set FrameLayout params; any other
        // params type throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) advertisementView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        // getBottomLogoHeight returns 0, so every bottom offset equals its dp constant, here 20
        // dp.
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 20) + getBottomLogoHeight();
        advertisementView.setLayoutParams(layoutParams);
        addView(advertisementView);
    }

    private void addRegionLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // Children may draw outside the region's bounds without being clipped; the outer layout
        // does the same in initView.
        relativeLayout.setClipChildren(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 70)  // 框内容高度
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 25); // 边框到两侧的距离
        // The region sits 77.5 dp above the bottom, above the skip button and label at 20 dp; at
        // density 2 that is 155 px.
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 77.5f) + getBottomLogoHeight(); // 竖直方向偏离底部高度

        // The animated drawable starts at once and is stopped in onDetachedFromWindow.
        if (withAnimation) {
            regionDrawable = new AnimatedBorderRegionDrawable(getContext());
            relativeLayout.setBackground(regionDrawable);
            regionDrawable.start();
        } else {
            relativeLayout.setBackgroundResource(R.drawable.valnolix_region_bg_80);
        }

        TextView textView = createRegionText();
        View hand = createHands();

        relativeLayout.addView(textView);
        relativeLayout.addView(hand);
        addView(relativeLayout, layoutParams);
        hotRegionView = relativeLayout;
    }

    private void addSkipView() {
        countdownView = new CountdownView(getContext());
        countdownView.setTextColor(Color.parseColor("#FFFFFFFF"));
        countdownView.setTextSize(14);
        countdownView.setBgColor(Color.parseColor("#80000000"));  // 蒙层透明度

        // The shared touch listener from adConfig receives touches first; if it returns true, the
        // click listener does not fire.
        countdownView.setOnTouchListener(this.adConfig.touchListener);

        countdownView.setOnClickListener(new SkipClickListener(this));

        // Skip clicks and countdown events go to listeners that are given this layout.
        countdownView.setCountdownListener(new CountdownListener(this));
        // 跳过布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 20);
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 20) + getBottomLogoHeight();
        addView(countdownView, layoutParams);
    }

    private View createHands() {
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 42),
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // With the text centered in the region, the hand starts 12 dp right of the text's right
        // edge, 42 dp wide and as tall as the 70 dp region.
        imageLayoutParams.addRule(RelativeLayout.RIGHT_OF, REGION_TEXT_ID);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 12);
        View view;
        if (withAnimation) {
            RippleHandView rippleHandView = new RippleHandView(getContext());
            view = rippleHandView;
            view.setLayoutParams(imageLayoutParams);
            // The ripple animation starts as soon as the view is created, before it is attached.
            rippleHandView.startAnimation();
        } else {
            view = new ImageView(getContext());
            Bitmap bitmap = ValnoLixAssets.getAsset2Bitmap(getContext(), "valnolix/ic_hand.png");
            ((ImageView) view).setImageBitmap(bitmap);
            view.setLayoutParams(imageLayoutParams);
        }
        return view;
    }

    private TextView createRegionText() {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setId(REGION_TEXT_ID);
        textView.setLayoutParams(textViewLayoutParams);
        textView.setText("点击查看详情");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Always 0, so it adds nothing to the bottom margins it is summed into.
     */
    private int getBottomLogoHeight() {
        return 0;
    }

    private void updateMutePosition() {
        VideoPlayer videoPlayer = getVideoView();
        if (videoPlayer == null) {
            return;
        }
        // Applies only when a video view exists; 60 and 0 are passed to the player unchanged,
        // directly rather than posted.
        videoPlayer.setMutePosition(60, 0);
    }

    @Override
    public void initView() {
        // The order sets stacking: media first, then the region, skip button and label above it.
        // updateMutePosition comes last so the video view it reads has already been added.
        setClipChildren(false);
        addImageView();
        addVideoView();
        addRegionLayout();
        addSkipView();
        addAdvertisementView();
        updateMutePosition();
    }

    @Override
    public View getHotRegionView() {
        return hotRegionView;
    }

    @Override
    public ShakeView getShakeView() {
        // This style has no shake view, so callers must handle null.
        return null;
    }

    public SplashRegionLayout(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (regionDrawable != null) {
            // Stops the border animation started in addRegionLayout once the layout leaves the
            // window.
            regionDrawable.stop();
        }
    }

    public static class Builder extends BaseSplashLayout.Builder {
        @Override
        public SplashRegionLayout build(Context context) {
            return new SplashRegionLayout(context, this);
        }
    }

    public SplashRegionLayout(Context context, Builder builder) {
        super(context, builder);
    }
}
