// Stand-in for the ValnoLix ad SDK (ad service, not served): once an express tap region is laid
// out, gives it its pulsing border (or the still one without animation).
package com.valnolix.ads.core.ui.widget;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.valnolix.ads.R;

public class RegionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ExpressRegionLayout layout;
    private final RelativeLayout region;

    public RegionLayoutListener(ExpressRegionLayout layout, RelativeLayout region) {
        this.layout = layout;
        this.region = region;
    }

    @Override
    public void onGlobalLayout() {
        region.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (layout.withAnimation) {
            layout.regionDrawable = new AnimatedBorderRegionDrawable(region.getContext());
            region.setBackground(layout.regionDrawable);
            layout.regionDrawable.start();
        } else {
            region.setBackgroundResource(R.drawable.valnolix_region_bg_80);
        }
    }
}
