/*
 * Builds a shake-prompt ad template: a square ShakeView is pinned bottom-centre, and its size and
 * bottom margin depend on the ad and scene type. initView works out both values before adding the
 * view, because addShakeView reads them from the fields. The view is kept so that getShakeView can
 * return it. Its animation restarts when this layout is attached to a window, and the view is
 * hidden when the layout is detached. This layout has no hot region.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;

public class ExpressShakeLayout extends BaseExpressLayout {
    /**
     * All sizes and margins below are in dp and are converted to pixels when the view is laid out.
     */
    private static final float INTER_HALF_SHAKE_SIZE = 90;
    private static final float INTER_HALF_MARGIN_BOTTOM = 151;
    private static final float INTER_FULL_MARGIN_BOTTOM = 131;
    private static final float INTER_FULL_SHAKE_SIZE = 110;
    private float shakeSize;
    private float shakeMarginBottom;

    private static final float HAND_SIZE = 30.68f;
    private static final float SHAKE_TEXT_SIZE = 12;

    private ShakeView shakeView;

    public ExpressShakeLayout(Context context, AdData ad, ValnoLixAdSlot slot, AdConfig config) {
        super(context, ad, slot, config);
    }

    @Override
    public void initView() {
        super.initView();
        setClipChildren(false);
        shakeMarginBottom = computeMarginBottom();
        shakeSize = computeShakeSize();
        addShakeView();
    }

    private void addShakeView() {
        // The local variable shadows the field, and the field is assigned only once the view is
        // fully set up and animating.
        ShakeView shakeView = new ShakeView.Builder()
                .setHandSize(HAND_SIZE)
                .setTextSize(SHAKE_TEXT_SIZE)
                .build(getContext());
        // With adType 2 and scene 9, the view is 110dp square and sits 131dp above the bottom
        // edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) DensityUtils.dp2px(getContext(), shakeSize), (int) DensityUtils.dp2px(getContext(), shakeSize));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.bottomMargin = (int) DensityUtils.dp2px(getContext(), shakeMarginBottom);
        shakeView.setLayoutParams(layoutParams);
        addView(shakeView);
        shakeView.startAnimation();
        this.shakeView = shakeView;
    }

    private float computeShakeSize() {
        // Only adType 2 looks at the scene. Scene 8 and unknown scenes get the half size of 90,
        // scenes 9 and 10 get 110, and any other ad type gets 90.
        if (valnoLixAd.adInfo.adType == 2) {
            switch (valnoLixAd.templateInfo.sceneType) {
                case 8:
                    return INTER_HALF_SHAKE_SIZE;
                case 9:
                case 10:
                    return INTER_FULL_SHAKE_SIZE;
                default:
                    break;
            }
            return INTER_HALF_SHAKE_SIZE;
        } else {
            return INTER_HALF_SHAKE_SIZE;
        }
    }

    private float computeMarginBottom() {
        // This follows the same cases as computeShakeSize, but any ad type other than 2 gets no
        // bottom margin, so the view rests on the bottom edge.
        if (valnoLixAd.adInfo.adType == 2) {
            switch (valnoLixAd.templateInfo.sceneType) {
                case 8:
                    return INTER_HALF_MARGIN_BOTTOM;
                case 9:
                case 10:
                    return INTER_FULL_MARGIN_BOTTOM;
                default:
                    break;
            }
            return INTER_HALF_MARGIN_BOTTOM;
        } else {
            return 0;
        }
    }

    @Override
    public View getHotRegionView() {
        return null;
    }

    @Override
    public ShakeView getShakeView() {
        return shakeView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check covers an attach that happens before initView has created the view.
        if (shakeView != null) {
            shakeView.startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeView != null) {
            shakeView.hide();
        }
    }
}
