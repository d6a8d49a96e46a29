// Stand-in for the ValnoLix ad SDK (ad service, not served): a frame with a coloured, round-cornered
// background that clips its children to it.
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.valnolix.ads.common.utils.DensityUtils;

public class RoundLayout extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();

    public RoundLayout(Context context) {
        super(context);
        setBackground(background);
    }

    public void setBgColor(String color) {
        background.setColor(Color.parseColor(color));
    }

    public void setRadius(float radiusDp) {
        clip(this, DensityUtils.dp2px(getContext(), radiusDp));
        background.setCornerRadius(DensityUtils.dp2px(getContext(), radiusDp));
    }

    /** Clips the view to its bounds with round corners. */
    public static void clip(View view, final float radiusPx) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        view.setClipToOutline(true);
    }
}
