/*
 * Builds an ad template whose tap target is a rounded strip near the bottom, holding a centred
 * caption with a hand icon to its right. initView, run through the base class, builds the strip
 * once and stores it in hotRegionView, which getHotRegionView then hands back. Most strip sizes
 * are divided by templateViewFactory.scale, so a larger scale gives a smaller region. This layout
 * has no shake view, and on detach it stops any border drawable held in regionDrawable.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.ValnoLixAssets;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;

public class ExpressRegionLayout extends BaseExpressLayout {

    private View hotRegionView;
    AnimatedBorderRegionDrawable regionDrawable;
    private static final int REGION_TEXT_ID = 1002;

    public ExpressRegionLayout(Context context, AdData ad, ValnoLixAdSlot slot, AdConfig config) {
        super(context,ad,slot,config);
    }

    @Override
    public void initView() {
        super.initView();
        // Clipping is turned off so that children of the strip, such as the animated hand, can
        // draw beyond its bounds.
        setClipChildren(false);
        addRegionLayout();
    }

    private int getBottomLogoHeight() {
        // Always 0 here, so it adds nothing to the strip's bottom margin.
        return 0;
    }

    private TextView createRegionText() {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The fixed id lets createHands place the hand with RIGHT_OF this caption.
        textView.setId(REGION_TEXT_ID);
        textView.setLayoutParams(textParams);
        textView.setText("点击查看详情");
        textView.setTextColor(Color.WHITE);
        // Scaled down by the template factor: with scale 2 the caption is 10sp rather than 20sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f/templateViewFactory.scale);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View createHands() {
        // The hand slot is 42dp wide and as tall as the strip, and it sits 12dp to the right of
        // the caption.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) DensityUtils.dp2px(getContext(), 42f), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,REGION_TEXT_ID);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = (int) DensityUtils.dp2px(getContext(), 12f);
        View view = null;
        // An animated RippleHandView is used when withAnimation is set, and a static hand bitmap
        // from assets when it is not.
        if (withAnimation) {
            RippleHandView shakeHandView = new RippleHandView(getContext());
            shakeHandView.setLayoutParams(layoutParams);
            shakeHandView.startAnimation();
            view = shakeHandView;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(ValnoLixAssets.getAsset2Bitmap(getContext(),"valnolix/ic_hand.png"));
            imageView.setLayoutParams(layoutParams);
            view = imageView;
        }
        return view;
    }

    private void addRegionLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setClipChildren(false);
        // RegionLayoutListener is given both this layout and the strip, and it is called on each
        // global layout pass of the strip.
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RegionLayoutListener(this,relativeLayout));

        FrameLayout.LayoutParams regionParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) DensityUtils.dp2px(getContext(), 56f / templateViewFactory.scale));
        regionParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        regionParams.leftMargin = (int) DensityUtils.dp2px(getContext(), 13f / templateViewFactory.scale);
        regionParams.rightMargin = (int) DensityUtils.dp2px(getContext(), 13f / templateViewFactory.scale);
        regionParams.bottomMargin = (int) DensityUtils.dp2px(getContext(), 99.5f / templateViewFactory.scale) + getBottomLogoHeight();

        TextView regionText = createRegionText();
        View shakeHandView = createHands();


        relativeLayout.addView(regionText);
        relativeLayout.addView(shakeHandView);
        addView(relativeLayout,regionParams);
        // Stays null until initView has run, so getHotRegionView returns null before then.
        hotRegionView = relativeLayout;
    }

    @Override
    public View getHotRegionView() {
        return hotRegionView;
    }

    @Override
    public ShakeView getShakeView() {
        // This template has no shake view.
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // regionDrawable is package-visible and is not set in this class, so it may be null here.
        if (regionDrawable != null) {
            regionDrawable.stop();
        }
    }
}
